/*
 * Landing screen of the registration path. One button opens admin registration and replaces this
 * screen; the other opens the unique-id screen and keeps this one beneath it. A warning is shown
 * when the device is offline.
 */
package com.cyvavex.dynamicfeedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class RegistraionActivity extends AppBaseActivity implements View.OnClickListener{

	Button btnRegistration,btnuniqueid;
	Utils util;
	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
		// A launch with EXIT set to true finishes this screen at once.
		if (getIntent().getBooleanExtra("EXIT", false)) {
		    finish();
		}
		context = this;
		util = new Utils(this);	
		registerBaseActivityReceiver();	
		
		btnRegistration = (Button)findViewById(R.id.buttonregistration);
		btnuniqueid = (Button)findViewById(R.id.buttonuniqueid);
		
		btnRegistration.setOnClickListener(this);
		btnuniqueid.setOnClickListener(this);
	
		if(!Utils.isOnline(this)){
			util.alertSingleButton("Warning", "Check Internet Connection",
					"OK", true, null);
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterBaseActivityReceiver();
		}
	
	@Override
	public void onClick(View v) {
		
		Intent reg,unique;
		
		switch(v.getId()){
		case R.id.buttonregistration:
			reg = new Intent(getApplicationContext(),AdminRegistrationActivity.class);
			startActivity(reg);
			// Finished so that Back from registration does not return here; the unique-id path
			// keeps this screen.
			finish();
			break;
			
		case R.id.buttonuniqueid:
			unique = new Intent(getApplicationContext(),UniqueidActivity.class);
			startActivity(unique);
			break;
			
		default:
			break;
		}
		
	}

}

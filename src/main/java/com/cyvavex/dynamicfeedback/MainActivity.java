/*
 * Login-type chooser: the user picks Customer or Admin in a spinner, and the login button opens
 * the matching screen, but only while online. Both choices start a new activity on top of this
 * one, so returning from either lands here again, while Back closes every activity through
 * closeAllActivities. alertSingleButton is a local one-button alert whose button can end this
 * screen or focus a field.
 */
package com.cyvavex.dynamicfeedback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.cyvavex.dynamicfeedback.helper.LoginHelper;
import com.cyvavex.dynamicfeedback.viewdelegates.FeedbackViewDelegates;

import java.util.HashMap;

public class MainActivity extends AppBaseActivity implements View.OnClickListener,FeedbackViewDelegates{

	Spinner spinUser;
	Button btnLogin;
	LoginHelper loginhelper;
	Context context;
	HashMap<String, Object> extras;
	String email;
	Handler mHandler;
	private AlertDialog.Builder alertDialogBuilder;
	private AlertDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (Build.VERSION.SDK_INT > 9) {
		      // permitAll turns off the StrictMode thread checks, so disk and network calls on the
		      // main thread are not flagged or blocked.
		      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		      StrictMode.setThreadPolicy(policy);
		    }
		
		setContentView(R.layout.activity_login);
		context = this;
		registerBaseActivityReceiver();	
		
		spinUser = (Spinner) findViewById(R.id.spinnerUser);
		btnLogin = (Button)findViewById(R.id.buttonLogin);
		// Order matters: onClick treats position 0 as Customer and any other position as Admin.
		String[] users = { "Customer", "Admin" };
		
		loginhelper = new LoginHelper(MainActivity.this);
		extras = new HashMap<String, Object>();
		mHandler = new Handler();
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, users);		
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinUser.setAdapter(dataAdapter);

		btnLogin.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		if(Utils.isOnline(this)){
			if (spinUser.getSelectedItemPosition() == 0) {
							
				Intent i = new Intent(MainActivity.this,FeedBackActivity.class);
				startActivity(i);					
				
		
			} else {
				Intent i = new Intent(MainActivity.this,AdminLoginActivity.class);
				startActivity(i);						
				
			}
		
	}else{

		// closeActivity is false, so the login screen stays open after OK.
		alertSingleButton("Warning","Please Check your Internet Connection.",
				"OK", false, null);
	}
	}
	
	@Override
	public void activityStarted() {
	}

	@Override
	public void activityAborted() {
	}

	@Override
	public void activityStopped() {
	}

	@Override
	public HashMap<String, Object> getExtras() {
		return extras;
	}

	@Override
	public void activityDone() {
	}
	
	protected void onDestroy() {
		super.onDestroy();
		unRegisterBaseActivityReceiver();
	}
	public void alertSingleButton(final String title,final  String message,final  String button1Text,
			final boolean closeActivity, final EditText editTextObject) {
		// Posted to the UI thread so that callers on a background thread can use it too.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
				dialog = alertDialogBuilder
						.setTitle(title)
						.setMessage(message)			
						.setCancelable(false)
						.setPositiveButton(button1Text,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										// closeActivity takes precedence; editTextObject only gets
										// focus when the screen is kept.
										if (closeActivity) {
											finish();
										} else if (editTextObject != null) {
											editTextObject.requestFocus();
										}
									}
								}).create();

				dialog.show();
			}
		});
	}
	public void onBackPressed() {
	       closeAllActivities();
	}
}

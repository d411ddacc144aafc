/*
 * Verifies a unique id that the user types against the server, and on success stores it and opens
 * the main screen. A click on the submit button trims the input and alerts if it is empty or the
 * device is offline. Otherwise it runs a background task. That task posts the id together with the
 * device's ANDROID_ID through the registration helper and keeps the reply in the response field.
 * onPostExecute dismisses the progress dialog and picks an outcome by comparing the reply,
 * ignoring case, with fixed strings. The base-activity receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.cyvavex.dynamicfeedback;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvavex.dynamicfeedback.helper.AdminRegistrationHelper;
import com.cyvavex.dynamicfeedback.viewdelegates.FeedbackViewDelegates;

import java.util.HashMap;

public class UniqueidActivity extends AppBaseActivity implements View.OnClickListener, FeedbackViewDelegates {

	Button btnUniqueId;

	String uniqueid, response,android_id;

	EditText editTextuniqueid;

	AdminRegistrationHelper registrationhelper;

	Context context;

	Utils util;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On API levels above 9, the thread policy for this thread is set to permit every
		// operation StrictMode would otherwise detect.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		registerBaseActivityReceiver();

		context = this;

		setContentView(R.layout.activity_uniqueid);

		registrationhelper = new AdminRegistrationHelper(this);

		editTextuniqueid = (EditText) findViewById(R.id.editTextuniqueid);

		btnUniqueId = (Button) findViewById(R.id.buttonuniqueidsubmite);

		btnUniqueId.setOnClickListener(this);

		// The device's ANDROID_ID is sent along with the typed id on each verification request.
		android_id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);

		util = new Utils(this);

	}

	@Override
	public void onClick(View v) {

		uniqueid = editTextuniqueid.getText().toString().trim();

		// Input made only of whitespace, for example three spaces, trims to the empty string and
		// triggers this alert.
		if (editTextuniqueid.getText().toString().trim().equals("")) {

			util.alertSingleButton("Alert","Please enter Unique ID","OK",false,editTextuniqueid);

		} else {

			if (Utils.isOnline(UniqueidActivity.this)) {

				new Uniqueidverification().execute();

			}else{
				util.alertSingleButton("Warning","Check Your Internet Connection","OK",true,null);
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterBaseActivityReceiver();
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
	public void activityDone() {

	}

	@Override
	public HashMap<String, Object> getExtras() {
		return null;
	}

	public class Uniqueidverification extends AsyncTask<String, Integer, String> {

		/**
		 * The dialog is built when the task object is constructed, which happens on the UI thread
		 * inside onClick.
		 */
		ProgressDialog dialog = new ProgressDialog(UniqueidActivity.this);

		@Override
		protected String doInBackground(String... params) {

			// The reply is kept in the activity field rather than returned. doInBackground returns
			// null, so onPostExecute reads response and not its result argument.
			response = registrationhelper.postData(uniqueid,android_id,UniqueidActivity.this);

			return null;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			dialog.setMessage("Connecting...");

			dialog.show();

			dialog.setCancelable(false);
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			// Each branch checks for null first, so a null reply reaches the final server-error
			// alert, as does any text other than the three known replies. A reply of "success" in
			// any case saves the id under the "Uniquid" key that SuggestionActivity reads.
			if (response != null && response.equalsIgnoreCase("Success")) {

				Utils.setSharedPreferences(UniqueidActivity.this, "Uniquid",uniqueid);


				Toast.makeText(context, "Unique Id successfully verified ",Toast.LENGTH_SHORT).show();

				context.startActivity( new Intent(context,MainActivity.class));

			} else if (response != null && response.equalsIgnoreCase("Failed")) {
				AlertDialog.Builder alert = new AlertDialog.Builder(UniqueidActivity.this);
				alert.setTitle("UniqueId Verification");
				alert.setMessage("Unique id not found");
				alert.setIcon(R.drawable.eicon);
				alert.setCancelable(false);
				alert.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alert.show();
			}else if(response != null && response.equalsIgnoreCase("You reached maximum limit!!")) {
				AlertDialog.Builder alert = new AlertDialog.Builder(UniqueidActivity.this);
				alert.setTitle("UniqueId Verification");
				alert.setMessage("You have registered max no of device in this account");
				alert.setIcon(R.drawable.eicon);
				alert.setCancelable(false);
				alert.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alert.show();
			} else {
				AlertDialog.Builder alert = new AlertDialog.Builder(UniqueidActivity.this);
				alert.setTitle("UniqueId Verification");
				alert.setMessage("Server error please try again");
				alert.setIcon(R.drawable.eicon);
				alert.setCancelable(false);
				alert.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alert.show();
			}
		}
	}

}

/*
 * Collects an email address, checks it on the device, and, if the device is online, asks
 * LoginHelper on a background task to send a password reset. The submit handler stores the trimmed
 * address in the field username, which the task reads. The task writes the reply into the field
 * response, and onPostExecute picks one of three dialogs by comparing that text. The close button
 * finishes the activity, and the FeedbackViewDelegates methods and the activity's own onClick do
 * nothing.
 */
package com.cyvavex.dynamicfeedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvavex.dynamicfeedback.helper.LoginHelper;
import com.cyvavex.dynamicfeedback.viewdelegates.FeedbackViewDelegates;

import java.util.HashMap;

public class ForgotPasswordActivity extends Activity implements View.OnClickListener,FeedbackViewDelegates {
	Button btn_submit, btn_close;
	EditText edit_email;
	TextView txtforgot;
	Context context;

	String username, response;
	LoginHelper loginhelper;
	Utils util;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// On API levels above 9, the thread policy is replaced by one that permits everything,
		// including network access on the main thread.
		if (Build.VERSION.SDK_INT > 9) 
		{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy); 
		}
		this.context = this;
		// Touches outside the window do not finish the activity; only the close button or
		// confirming a successful reset does.
		setFinishOnTouchOutside(false);
		// Android requires window features to be requested before setContentView, which is why
		// this line comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fpassword_frame);
		loginhelper = new LoginHelper(this);
		util = new Utils(this);

		edit_email = (EditText) findViewById(R.id.editTextUsername);

		txtforgot =(TextView) findViewById(R.id.textViewforgotpassword);

		btn_submit=(Button)findViewById(R.id.buttonSubmit);
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				username = edit_email.getText().toString().trim();

				// The empty check uses the trimmed text, while emailValidation gets the text
				// exactly as typed.
				if ((edit_email.getText().toString().trim().equals(""))|| !util.emailValidation(edit_email.getText().toString())) {
					util.alertSingleButton("Alert", "Please enter a Valid Email", "OK", false,edit_email);
				} else {
					if (Utils.isOnline(ForgotPasswordActivity.this)) {

						// A new task instance is created on each submit because an AsyncTask can
						// run only once; it reads the username set just above.
						new Forgotpassword().execute();
					}
					else{
						util.alertSingleButton("Warning", "Check Your Internet Connection", "OK", true, null);
					}
				}
			}
			
		});
		  btn_close=(Button)findViewById(R.id.buttonfpclose);
		  btn_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Both buttons have their own anonymous listeners, so this activity-level handler is never the
	 * one that reacts.
	 */
	@Override
	public void onClick(View arg0) {

	}
	public class Forgotpassword extends AsyncTask<String, Integer, String> {
		ProgressDialog dialog = new ProgressDialog(ForgotPasswordActivity.this);

		@Override
		protected String doInBackground(String... params) {
			// The reply goes into the activity field response rather than the return value, so
			// onPostExecute ignores its result argument.
			response=loginhelper.forgotPassword(username,ForgotPasswordActivity.this);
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
			// Only these exact reply texts, ignoring case, are recognised; on success, pressing Ok
			// dismisses the dialog and closes the activity.
			if(response!=null && response.equalsIgnoreCase("An email has been send to reset your password!!")){
				AlertDialog.Builder alert = new AlertDialog.Builder(ForgotPasswordActivity.this);
				alert.setTitle("Admin Forgot Password");
				alert.setMessage("A link to reset your password has been sent. Please check your email");

				alert.setIcon(R.drawable.eicon);
				alert.setCancelable(false);
				alert.setPositiveButton("Ok",new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						finish();
					}
				});
				alert.show();
			}
			else if(response!=null && response.equalsIgnoreCase("Please enter valid email!!")){
				// An unknown address leaves the form open so another email can be entered.
				AlertDialog.Builder alert = new AlertDialog.Builder(ForgotPasswordActivity.this);
				alert.setTitle("Admin Forgot Password");
				alert.setMessage("e-mail address you entered could not be found");

				alert.setIcon(R.drawable.eicon);
				alert.setCancelable(false);
				alert.setPositiveButton("Ok",new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});
				alert.show();
			}
			else{
				// Any other reply, including null, is shown as a server error, and the form stays
				// open.
				AlertDialog.Builder alert = new AlertDialog.Builder(ForgotPasswordActivity.this);
				alert.setTitle("Admin Forgot Password");
				alert.setMessage("Server error please try again");

				alert.setIcon(R.drawable.eicon);
				alert.setCancelable(false);
				alert.setPositiveButton("Ok",new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();

					}
				});
				alert.show();
			}
			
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
	public void activityDone() {
		
	}

	@Override
	public HashMap<String, Object> getExtras() {
		return null;
	}
}

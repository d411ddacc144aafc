/*
 * Shows an admin sign-in form, checks that both fields are filled and that a connection exists,
 * then posts the trimmed username and password with the stored "Uniquid" value through LoginHelper
 * on a background AsyncTask. The task writes the server reply into the shared response field, and
 * onPostExecute reads that field on the main thread to open the menu screen or show a dialog. A
 * base-class receiver is registered in onCreate and unregistered in onDestroy, so those two calls
 * must stay paired. The back and logout buttons both return to MainActivity; only logout also
 * clears the "SectionLogin" preference and finishes this screen.
 */
package com.cyvavex.dynamicfeedback;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyvavex.dynamicfeedback.helper.LoginHelper;
import com.cyvavex.dynamicfeedback.viewdelegates.FeedbackViewDelegates;

import java.util.HashMap;

public class AdminLoginActivity extends AppBaseActivity implements
		OnClickListener, FeedbackViewDelegates {
	TextView txtforgot;
	Context context;
	EditText edit_username, edit_password;
	Button btn_submit;
	LoginHelper loginhelper;
	String username, password, response, uid;
	Utils util;
	ImageButton imgbuttonadminback, imgbuttonadminlogout;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On API levels above 9 the thread policy is replaced with one that permits everything, so
		// StrictMode raises no penalty for network or disk work done on the main thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		context = this;
		setContentView(R.layout.dialog_frame);
		loginhelper = new LoginHelper(this);
		util = new Utils(this);
		edit_username = (EditText) findViewById(R.id.editTextUsername);
		edit_password = (EditText) findViewById(R.id.editTextPassword);
		txtforgot = (TextView) findViewById(R.id.textViewforgotpassword);
		btn_submit = (Button) findViewById(R.id.buttonAdminLogin);
		registerBaseActivityReceiver();
		// Read once per creation and sent with every login attempt, so a later change to this
		// preference is not seen until the activity is created again.
		uid = Utils.SharedPreferencesContain(AdminLoginActivity.this,
				"Uniquid");
		imgbuttonadminback = (ImageButton) findViewById(R.id.buttonbackadmin);
		imgbuttonadminlogout = (ImageButton) findViewById(R.id.buttonlogoutadmin);
		// Back opens MainActivity but does not finish this activity, so it stays on the stack,
		// unlike the logout path below.
		imgbuttonadminback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						MainActivity.class);
				startActivity(i);

			}
		});
		imgbuttonadminlogout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.deleteSharedPreferences(AdminLoginActivity.this, "SectionLogin");
				Intent reg = new Intent(getApplicationContext(),
						MainActivity.class);
				startActivity(reg);
				finish();

			}
		});

		btn_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stored in fields rather than passed to execute, because AdminLogin reads
				// username and password directly from the activity on its background thread.
				username = edit_username.getText().toString().trim();
				password = edit_password.getText().toString().trim();
				if (edit_username.getText().toString().trim().equals("")) {
					util.alertSingleButton("Alert", "Please enter UserName",
							"OK", false, edit_username);

				} else {
					if (edit_password.getText().toString().trim().equals("")) {
						util.alertSingleButton("Alert", "Please enter Password",
								"OK", false, edit_password);

					} else {
						// The connection is checked only after both fields pass, so a blank
						// username shows its own alert even when offline.
						if (Utils.isOnline(AdminLoginActivity.this)){
						new AdminLogin().execute();
						} else {
							util.alertSingleButton("Warning",
									"Check Your Internet Connection", "OK",
									true, null);
						}

					}
				}

			}
		});
		txtforgot.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(AdminLoginActivity.this,
						ForgotPasswordActivity.class));

			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterBaseActivityReceiver();
	}

	/**
	 * The generic parameters are not used: execute is called with no arguments, doInBackground
	 * returns null, and the reply travels through the outer response field instead.
	 */
	public class AdminLogin extends AsyncTask<String, Integer, String> {
		ProgressDialog dialog = new ProgressDialog(AdminLoginActivity.this);

		protected String doInBackground(String... params) {
			// If postData yields null, every comparison in onPostExecute fails and the
			// server-error dialog is shown.
			response = loginhelper.postData(username, password, uid, AdminLoginActivity.this);
			return null;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage("Connecting...");
			dialog.show();
			// Made non-cancelable so the back key cannot dismiss the progress dialog while the
			// request is running.
			dialog.setCancelable(false);
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// Matching ignores case but is otherwise exact, so "login success!!" opens
			// Graph_Menu_Activity while any other text falls through to the checks below; this
			// screen is not finished on success.
			if (response != null && response.equalsIgnoreCase("Login Success!!")) {
				context.startActivity(new Intent(context,
						Graph_Menu_Activity.class));
			} else {
				if (response != null
						&& response.equalsIgnoreCase("Login Failed!!")) {

					AlertDialog.Builder alert = new AlertDialog.Builder(
							AdminLoginActivity.this);

					alert.setTitle("Admin Login");
					alert.setMessage("Ckeck Your Login Credentials");
					alert.setIcon(R.drawable.eicon);
					alert.setCancelable(false);
					alert.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							});
					alert.show();

				} else {
					if (response != null
							&& response.equalsIgnoreCase("expired!!")) {
						AlertDialog.Builder alert = new AlertDialog.Builder(
								AdminLoginActivity.this);
						alert.setTitle("Warnning");
						alert.setMessage("Your trial period has expired, Please contact support@vendor.example for getting full version");
						alert.setIcon(R.drawable.eicon);
						alert.setCancelable(false);
						alert.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();
										// Only the expired reply calls the base class's
										// closeAllActivities after the dialog is dismissed.
										closeAllActivities();
									}
								});
						alert.show();
					} else {

						AlertDialog.Builder alert = new AlertDialog.Builder(
								AdminLoginActivity.this);

						alert.setTitle("Admin Login");
						alert.setMessage("Server error please try again");
						alert.setIcon(R.drawable.eicon);
						alert.setCancelable(false);
						alert.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();

									}
								});
						alert.show();

					}
				}

			}

		}

	}

	/**
	 * Clicks are handled by the anonymous listeners set in onCreate, so this method and the
	 * delegate callbacks below do nothing, and getExtras returns null.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	public HashMap<String, Object> getExtras() {
		return null;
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

}

/*
 * Collects an admin's hotel, contact and login details, validates them in a fixed order on submit,
 * and posts them through AdminRegistrationHelper on a background AsyncTask whose reply lands in
 * the shared response field. The country field suggests every ISO country by display name; picking
 * one looks up its code through parallel name and code lists, may prefill the phone field with a
 * telephone prefix, and sends the code to the helper in a second task. State suggestions arrive
 * through the extras map: activityDone posts updateResultStateInUI to the main thread, which reads
 * the "statenames" list and attaches it to the state field. Registration success and the back key
 * both lead to RegistraionActivity.
 */
package com.cyvavex.dynamicfeedback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.cyvavex.dynamicfeedback.helper.AdminRegistrationHelper;
import com.cyvavex.dynamicfeedback.viewdelegates.FeedbackViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class AdminRegistrationActivity extends Activity implements
		OnClickListener, FeedbackViewDelegates {
	/**
	 * Returned by getExtras; updateResultStateInUI reads the "statenames" entry from this map.
	 */
	HashMap<String, Object> extras;
	EditText editTextName, editTextEmail, editTextState, editTextCity,
			editTextPhone, editTextPassword, editTextConfirmPassword, editTextUserName,editTextCountry;
	AutoCompleteTextView autocompleteTextCountry, autoCompleteTextState;
	Button btnSubmit;
	String name, email, city, phone, password, username, country,
			state, response, countryCode;
	Context context;
	AdminRegistrationHelper registrationhelper;
	ArrayList<String> stateName;
	/**
	 * Created during field initialisation on the thread that builds the activity, so runnables
	 * posted to it run on the main thread.
	 */
	Handler mHandler = new Handler();
	ArrayList<Country> countries = new ArrayList<Country>();
	/**
	 * Filled in step with countriesCode, so the same index in both lists refers to the same
	 * country.
	 */
	ArrayList<String> countriesName = new ArrayList<String>();
	ArrayList<String> countriesCode = new ArrayList<String>();
	Utils util;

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
		registrationhelper = new AdminRegistrationHelper(this);
		extras = new HashMap<String, Object>();
		setContentView(R.layout.activity_adminregistration);
		editTextName = (EditText) findViewById(R.id.editTextHotelName);
		editTextEmail = (EditText) findViewById(R.id.editTextHotelEmail);
		editTextUserName = (EditText) findViewById(R.id.editTextUsename);
		editTextPassword = (EditText) findViewById(R.id.editTextPassword);
		editTextConfirmPassword = (EditText) findViewById(R.id.editTextConfirmPassword);
		editTextPhone = (EditText) findViewById(R.id.editTextPhone);
		autocompleteTextCountry = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextViewCountry);
		autoCompleteTextState = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextViewState);
		// With this filter on both password fields, whitespace cannot be entered, so the trimmed
		// and raw password texts are equal.
		editTextPassword.setFilters(new InputFilter[] { filter });
		editTextConfirmPassword.setFilters(new InputFilter[] { filter });
		editTextCity = (EditText) findViewById(R.id.editTextCity);
		btnSubmit = (Button) findViewById(R.id.buttonSubmit);
		btnSubmit.setOnClickListener(this);
		util = new Utils(this);
		// Each two-letter code becomes a Locale with no language, whose getDisplayCountry gives
		// the name in the device's default language; for example, "FR" shows as "France" under
		// English.
		String[] isoCountryCodes = Locale.getISOCountries();
		for (String countryCode : isoCountryCodes) {
			Locale locale = new Locale("", countryCode);
			String countryName = locale.getDisplayCountry();
			countriesName.add(countryName);
			countriesCode.add(countryCode);
			System.out.println(countryCode);
			System.out.println("countryName" + countryName);
		}
		System.out.println("countrylist" + countries);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, countriesName);
		// A threshold of 1 makes suggestions appear after the first typed character.
		autocompleteTextCountry.setThreshold(1);
		autocompleteTextCountry.setAdapter(adapter);
		autocompleteTextCountry
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String item = (String) parent
								.getItemAtPosition(position);

						// The clicked item comes from countriesName, so indexOf finds it; if two
						// codes share a display name, the code of the first match is used.
						countryCode = countriesCode.get(countriesName
								.indexOf(item));

						System.out.println(""+ countryCode);
						 TelephonePrefix tp = new TelephonePrefix();
						  // A non-null prefix replaces whatever is already in the phone field, and
						  // it counts toward the 10-character minimum checked on submit.
						  String result = tp.getPrefix(countryCode);
								if (result != null) {
									editTextPhone.setText(result);
									
								}
									
							// Started on every pick, and this task writes the same response field
							// that the registration task later fills.
							new SendCountryCode().execute("");

					}
				});

	}

	// Accepts only letters, digits and underscores
	InputFilter filter = new InputFilter() {

		// Returning "" drops the whole inserted chunk, and null keeps it unchanged; pasting "ab-c"
		// inserts nothing, while "ab_c" is kept. Character.isLetterOrDigit also accepts non-ASCII
		// letters and digits.
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			for (int i = start; i < end; i++) {
				if (!Character.isLetterOrDigit(source.charAt(i))
						&& source.charAt(i) != '_') {
					return "";
				}
			}
			return null;
		}
	};

	@Override
	public void onClick(View v) {
		// All values are captured before validation, because AdminRegistration reads these fields
		// from its background thread.
		name = editTextName.getText().toString().trim();
		email = editTextEmail.getText().toString().trim();
		username = editTextUserName.getText().toString().trim();

		password = editTextPassword.getText().toString().trim();
		phone = editTextPhone.getText().toString().trim();
		country = autocompleteTextCountry.getText().toString().trim();
		state = autoCompleteTextState.getText().toString().trim();
		city = editTextCity.getText().toString().trim();

		if (editTextName.getText().toString().trim().equals("")) {
			util.alertSingleButton("Alert", "Please enter  Hotel Name", "OK",
					false, editTextName);
		} else {
			// The empty check trims the text, but emailValidation receives the untrimmed text.
			if (editTextEmail.getText().toString().trim().equals("")
					|| !util.emailValidation(editTextEmail.getText().toString())) {
				util.alertSingleButton("Alert", "Please enter a Valid Email",
						"OK", false, editTextEmail);
			} else {
				 // Only emptiness is checked, so typed text need not match a listed country;
				 // countryCode is set only when a suggestion is picked.
				 if (autocompleteTextCountry.getText().toString().trim().equals("")) {
					util.alertSingleButton("Alert", "Please enter Country",
							"OK", false, autocompleteTextCountry);
				}  else {
						 if (autoCompleteTextState.getText().toString().trim().equals("")) {
							util.alertSingleButton("Alert", "Please enter State",
									"OK", false, autoCompleteTextState);
						}  else {
					if (editTextCity.getText().toString().trim().equals("")) {
						util.alertSingleButton("Alert", "Please enter City",
								"OK", false, editTextCity);

					} else {
						if (editTextPhone.getText().toString().trim()
								.equals("")) {

							util.alertSingleButton("Alert",
									"Please enter Phone number", "OK", false,
									editTextPhone);

						} else {
							// The length is that of the trimmed text, the value that is sent.
							if (editTextPhone.getText().toString().trim().length() < 10) {

								util.alertSingleButton("Alert",
										"Please enter Valid Phone Number", "OK",
										false, editTextPhone);

							} else {
								if (editTextUserName.getText().toString().trim()
										.equals("")) {

									util.alertSingleButton("Alert",
											"Please enter UserName", "OK", false,
											editTextUserName);

								} else {
									// Trimmed length again, as the username is sent trimmed.
									if (editTextUserName.getText().toString().trim().length() > 15) {
										util.alertSingleButton("Alert",
												"Max Username Length is 15 Character",
												"OK", false, editTextUserName);
									} else {
										if (editTextPassword.getText().toString()
												.trim().equals("")) {
											util.alertSingleButton("Alert",
													"Please enter Password", "OK",
													false, editTextPassword);
										} else {
											if (editTextPassword.getText()
													.toString().trim().length() < 8) {
												util.alertSingleButton("Alert",
														"Password Should contain atleast 8 characters",
														"OK", false,
														editTextPassword);
											} else {
												if (editTextConfirmPassword
														.getText().toString()
														.trim().equals("")) {
													util.alertSingleButton(
															"Alert",
															"Please Confirm Password",
															"OK", false,
															editTextConfirmPassword);
												} else {
													// The raw texts are compared; because the filter
													// blocks whitespace, this gives the same result as
													// comparing the trimmed values that are sent.
													if (editTextPassword
															.getText()
															.toString()
															.equals(editTextConfirmPassword
																	.getText()
																	.toString())) {
														if (Utils
																.isOnline(AdminRegistrationActivity.this)) {
															new AdminRegistration()
																	.execute();
														} else {
															util.alertSingleButton(
																	"Warning",
																	"Check Your Internet Connection",
																	"OK", true,
																	null);
														}
													} else {
														util.alertSingleButton(
																"Alert",
																"Password doen't Match",
																"OK",
																false,
																editTextConfirmPassword);

													}
												}
											}
										}

									}

								}
							}
						}
					}
				}
			}
		}
	}
	}

	

	public class AdminRegistration extends AsyncTask<String, Integer, String> {
		ProgressDialog dialog = new ProgressDialog(AdminRegistrationActivity.this);

		protected String doInBackground(String... params) {
			// Sends the values captured at the start of onClick; confirm password is not sent.
			response = registrationhelper.postData(name, email,username, password,
					phone, country, state,city, AdminRegistrationActivity.this);

			return null;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage("Connecting...");
			dialog.show();
			dialog.setCancelable(false);
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// The reply is matched exactly, ignoring case; null or any other text ends in the
			// server-error dialog.
			if (response != null
					&& response.equalsIgnoreCase("Successfully Registered!!")) {
				AlertDialog.Builder alert = new AlertDialog.Builder(
						AdminRegistrationActivity.this);

				alert.setTitle("Admin Registration");
				alert.setMessage("Successfully registered, Please check your Email for the information that you requires to login to this app  ");
				alert.setIcon(R.drawable.eicon);
				alert.setCancelable(false);
				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
								// Only the success path leaves this screen: OK opens
								// RegistraionActivity and finishes this activity.
								Intent reg = new Intent(
										getApplicationContext(),
										RegistraionActivity.class);
								startActivity(reg);
								finish();

							}
						});
				alert.show();

			} else {
				if (response != null
						&& response
								.equalsIgnoreCase("User with this emailid or username already registered!!")) {

					AlertDialog.Builder alert = new AlertDialog.Builder(AdminRegistrationActivity.this);

					alert.setTitle("Admin Registration");
					alert.setMessage("User with this emailid or username already registered");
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
					AlertDialog.Builder alert = new AlertDialog.Builder(AdminRegistrationActivity.this);

					alert.setTitle("Admin Registration");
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

	/**
	 * The delegate callbacks here are empty, except activityDone.
	 */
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
		// Posting through mHandler makes the adapter update run on the main thread, whichever
		// thread calls activityDone.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				updateResultStateInUI();

			}
		});

	}

	protected void updateResultStateInUI() {
		// A missing key gives null, and a null or empty list leaves the state field's current
		// adapter in place.
		stateName = (ArrayList<String>) extras.get("statenames");
		
		if (stateName != null && !stateName.isEmpty()) {
			ArrayAdapter<String> adapters = new ArrayAdapter<String>(this,
					android.R.layout.simple_dropdown_item_1line, stateName);
			autoCompleteTextState.setThreshold(1);
			autoCompleteTextState.setAdapter(adapters);

		}
		
	}

	@Override
	public HashMap<String, Object> getExtras() {
		return extras;
	}
	 /**
	  * After the default back handling, RegistraionActivity is opened and this activity is
	  * finished.
	  */
	 @Override
		public void onBackPressed() {
			super.onBackPressed();
			Intent reg = new Intent(
					getApplicationContext(),
					RegistraionActivity.class);
			startActivity(reg);
			finish();
		}

	/**
	 * Defines no onPreExecute or onPostExecute, so no progress is shown and nothing reads its null
	 * result; its only effect on this activity is overwriting response.
	 */
	public class SendCountryCode extends AsyncTask<String, Integer, String> {
		protected String doInBackground(String... params) {

			response = registrationhelper.sendCountrycode(countryCode,
					AdminRegistrationActivity.this);
			
			return null;
		}

	}

}

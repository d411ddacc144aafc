/*
 * Drives a feedback screen whose questions come from a server and whose answers go back to it as
 * JSON. onCreate starts GettingSerialNo, which shows the fetched serial number and then starts
 * GetFeedbackForm; the form views are built later by updateResultInUI, which activityDone posts to
 * the UI thread. That method reads the question list from the extras map under "feedback" and adds
 * a label and an input for each row to the layout. Each input and its label also go into a pair of
 * lists. The submit button checks that textboxes are filled and radio groups are chosen, then
 * GetingValuesFromForm walks those same lists to build and post the JSON keyed by label.
 */
package com.cyvavex.dynamicfeedback;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvavex.dynamicfeedback.helper.FeedBackHelper;
import com.cyvavex.dynamicfeedback.helper.LoginHelper;
import com.cyvavex.dynamicfeedback.helper.WidgetSize;
import com.cyvavex.dynamicfeedback.model.FeedBackDetails;
import com.cyvavex.dynamicfeedback.viewdelegates.FeedbackViewDelegates;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own FeedbackViewDelegates target: getExtras hands out the shared map, and
 * activityDone and activityAborted react by posting UI work to mHandler.
 */
public class FeedBackActivity extends AppBaseActivity implements
		OnClickListener, FeedbackViewDelegates {
	TextView textviewSerialno;
	ImageButton imgbuttonback, imgbuttonlogout;
	HashMap<String, Object> extras;
	WidgetSize ws;
	FeedBackHelper feedbackhelper;
	int height, width;
	Context context;
	Utils util;
	LinearLayout ll, ll_horizontal;
	EditText edt, edtarea, edt_birthday, edt_anniversary;
	/**
	 * Holds 100 slots that every checkbox field reuses from index 0, so one field may offer at
	 * most 100 options; allcheckbox is what keeps every box built.
	 */
	CheckBox cb[];
	TextView txtdate;
	TextView txt;
	int x, z = 0, cbValue = 1;
	ArrayList<String> cblabel, cbid;
	String checkcb = null, uncheckcb = null;
	String response, responseFromserver = null;
	String email, birthDay, anniversaryday;
	String serialNo;
	ArrayList<String> nid;
	int k, check, uncheck;
	LoginHelper loginhelper;
	String customerBirthday, customerAnniversaryday;
	String cus_birthday, cus_anniversaryday;
	String uid;
	/*--Linear layout and add row--*/
	List<EditText> allEdtValues = new ArrayList<EditText>();
	/**
	 * Each value list is filled in step with the label list beside it, so index n of both is the
	 * same form row; submission pairs them by index and turns each label text into a JSON key.
	 */
	List<TextView> allEdtLabels = new ArrayList<TextView>();
	List<EditText> allEdtbirthdaydateValues = new ArrayList<EditText>();
	List<TextView> allEdtbirthdateLabels = new ArrayList<TextView>();
	List<EditText> allEdtanniversarydateValues = new ArrayList<EditText>();
	List<TextView> allEdtanniversarydateLabels = new ArrayList<TextView>();
	List<RadioGroup> allRgs = new ArrayList<RadioGroup>();
	List<TextView> allRgsLabel = new ArrayList<TextView>();
	List<EditText> allEditArea = new ArrayList<EditText>();
	List<TextView> allEditAreaLabel = new ArrayList<TextView>();
	List<Spinner> allspinner = new ArrayList<Spinner>();
	List<TextView> allSpinnerLabel = new ArrayList<TextView>();
	List<CheckBox> allcheckbox = new ArrayList<CheckBox>();
	List<TextView> allcheckboxLabel = new ArrayList<TextView>();

	/**
	 * Maps each checkbox field's label to its option texts; submission uses only the keys, one
	 * JSON entry per checkbox field, and a repeated label replaces the earlier entry.
	 */
	HashMap<String, ArrayList<String>> checkList;
	/**
	 * Static, so the last loaded question list outlives this instance; it is reassigned from
	 * extras on every updateResultInUI call.
	 */
	public static ArrayList<FeedBackDetails> feedbackdetails;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it from
	 * delegate callbacks run where views may be touched.
	 */
	Handler mHandler = new Handler();
	String checkBoxid = null;
	/**
	 * Day-month-year with dashes; the date fields are filled with it, setdate writes with it, and
	 * GetingValuesFromForm parses their text with the same pattern, so the three must stay in
	 * agreement.
	 */
	SimpleDateFormat dateFormat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		ll = (LinearLayout) findViewById(R.id.ll);
		ll_horizontal = new LinearLayout(this);
		ll_horizontal.setOrientation(LinearLayout.HORIZONTAL);
		ll.setPadding(20, 20, 20, 20);
		// Read once and passed to all three server calls: serial number, form fetch and answer
		// post.
		uid = Utils.SharedPreferencesContain(this, "Uniquid");
		context = FeedBackActivity.this;
		loginhelper = new LoginHelper(FeedBackActivity.this);
		// Paired with unRegisterBaseActivityReceiver in onDestroy, so each instance registers once
		// and unregisters when destroyed.
		registerBaseActivityReceiver();
		checkList = new HashMap<String, ArrayList<String>>();
		feedbackhelper = new FeedBackHelper(FeedBackActivity.this);
		extras = new HashMap<String, Object>();
		cb = new CheckBox[100];
		dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		txtdate = (TextView) findViewById(R.id.txtdate);
		imgbuttonback = (ImageButton) findViewById(R.id.buttonback);
		imgbuttonlogout = (ImageButton) findViewById(R.id.buttonlogout);
		textviewSerialno = (TextView) findViewById(R.id.txtserialno);
		// The header date uses slashes, unlike the date fields; only the dashed field text is ever
		// parsed back.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

		String datetime = sdf.format(new Date());
		txtdate.setText(datetime);
		util = new Utils(FeedBackActivity.this);
		extras = new HashMap<>();
		ws = new WidgetSize(FeedBackActivity.this);
		// Start of the call chain; offline, nothing is fetched and the form is never built.
		if (Utils.isOnline(FeedBackActivity.this)) {
			new GettingSerialNo().execute("");
		} else {
			util.alertSingleButton("Warning", "Check Internet Connection", "OK",
					true, null);
		}

		imgbuttonback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Written before the confirm dialog appears, so the preference is set even when
				// the user answers NO.
				Utils.setSharedPreferences(FeedBackActivity.this,
						"SectionLogin", "customerback");
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						FeedBackActivity.this);
				alertDialog.setTitle("Exit");
				alertDialog.setMessage("Are you sure you want exit ?");
				alertDialog.setIcon(R.drawable.eicon);
				alertDialog.setPositiveButton("YES",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								closeAllActivities();
							}
						});
				alertDialog.setNegativeButton("NO",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

				alertDialog.show();

			}
		});

		imgbuttonlogout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Clears the login preference before opening MainActivity and finishing, so the
				// login state is gone even if that screen is left at once.
				Utils.deleteSharedPreferences(FeedBackActivity.this,
						"SectionLogin");
				Intent reg = new Intent(getApplicationContext(),
						MainActivity.class);
				startActivity(reg);
				finish();

			}

		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterBaseActivityReceiver();
	}

	/**
	 * Not calling super leaves the hardware back key with no effect here; leaving goes through the
	 * back or logout buttons.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void activityStarted() {
	}

	/**
	 * Posts to the UI thread a blocking dialog with no cancel, whose only button closes all
	 * activities.
	 */
	@Override
	public void activityAborted() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				updateResultInUI();
			}

			// Local to the runnable and separate from the activity's updateResultInUI; it only
			// sets the preference and shows the dialog.
			private void updateResultInUI() {
				Utils.setSharedPreferences(FeedBackActivity.this,
						"SectionLogin", "customerback");
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle("Warnning ");
				alert.setCancelable(false);
				alert.setMessage("Your trial period has expired, Please contact support@feedback.example for getting full version");
				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								closeAllActivities();
							}
						});
				alert.show();
			}
		});

	}

	@Override
	public void activityStopped() {

	}

	@Override
	public void activityDone() {

		// Form building touches views, so it is posted to mHandler rather than run on the calling
		// thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				updateResultInUI();
			}
		});
	}

	private void updateResultInUI() {
		// Unchecked cast; a value of another type under "feedback" throws ClassCastException,
		// while a missing key gives null and falls to the "No Response" branch.
		feedbackdetails = (ArrayList<FeedBackDetails>) extras.get("feedback");

		if (feedbackdetails != null && !feedbackdetails.isEmpty()) {
			System.out.println("hhhhhhh" + feedbackdetails.get(0).getField());
			// Each call appends views and list entries to what is already there; nothing is
			// cleared first. A row whose field type matches no branch adds nothing.
			for (int i = 0; i < feedbackdetails.size(); i++) {

				/* TextBox Field Values */
				if (feedbackdetails.get(i).getField()
						.equalsIgnoreCase("textbox")) {
					txt = new TextView(this);
					txt.setTextSize(ws.get_width());
					txt.setText(feedbackdetails.get(i).getLabel());
					edt = new EditText(this);
					// The row index doubles as the view id, and setdate finds the date field again
					// by this id among the date fields.
					edt.setId(i);
					// The label text, compared ignoring case, picks the keyboard; a textbox with
					// any other label keeps the default text input.
					if (feedbackdetails.get(i).getLabel()
							.equalsIgnoreCase("Contact Number")) {
						edt.setInputType(InputType.TYPE_CLASS_PHONE);
					}
					if (feedbackdetails.get(i).getLabel()
							.equalsIgnoreCase("Email")) {
						edt.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
					}
					edt.setSingleLine(true);
					edt.setBackgroundResource(R.drawable.text_areas);
					edt.setTextSize(ws.get_width());
					allEdtValues.add(edt);
					allEdtLabels.add(txt);

					ll.addView(txt);
					ll.addView(edt);
					txt.setPadding(0, 10, 10, 10);
				}

				/* Birth Date Field */
				if (feedbackdetails.get(i).getField()
						.equalsIgnoreCase("birthdate")) {
					// Prefilled with today, so a birthday field is never blank at submission even
					// if the picker is never opened.
					Date d = new Date();
					txt = new TextView(this);
					txt.setTextSize(ws.get_width());
					txt.setText(feedbackdetails.get(i).getLabel());
					edt_birthday = new EditText(this);
					edt_birthday.setId(i);
					edt_birthday.setClickable(true);
					// Not focusable, so the soft keyboard never opens for it; the only way to
					// change the value is the picker opened on tap.
					edt_birthday.setFocusable(false);
					edt_birthday.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.calender_alt, 0);
					edt_birthday.setSingleLine(true);
					edt_birthday.setBackgroundResource(R.drawable.text_areas);
					edt_birthday.setTextSize(ws.get_width());
					edt_birthday.setText(dateFormat.format(d));
					edt_birthday.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// edt_birthday is read when the tap happens, so the id passed is that
							// of the most recently built birthday field, which is this one when
							// the form has a single birthday field.
							showDateDialog(edt_birthday.getId());

						}
					});
					allEdtbirthdaydateValues.add(edt_birthday);
					allEdtbirthdateLabels.add(txt);

					ll.addView(txt);
					ll.addView(edt_birthday);
					txt.setPadding(0, 10, 10, 10);

				}

				/* Anniversary Date Field Value */
				if (feedbackdetails.get(i).getField()
						.equalsIgnoreCase("anniversarydate")) {
					txt = new TextView(this);
					txt.setTextSize(ws.get_width());
					txt.setText(feedbackdetails.get(i).getLabel());
					edt_anniversary = new EditText(this);
					edt_anniversary.setId(i);
					edt_anniversary.setClickable(true);
					edt_anniversary.setFocusable(false);
					edt_anniversary
							.setCompoundDrawablesWithIntrinsicBounds(0, 0,
									R.drawable.calender_alt, 0);
					edt_anniversary.setSingleLine(true);
					edt_anniversary.setBackgroundResource(R.drawable.text_areas);
					edt_anniversary.setTextSize(ws.get_width());
					edt_anniversary
							.setHint("Please enter anniversary date");
					edt_anniversary.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Reads edt_anniversary at tap time, in the same way as the birthday
							// listener.
							showDateDialog(edt_anniversary.getId());
						}
					});

					allEdtanniversarydateValues.add(edt_anniversary);
					allEdtanniversarydateLabels.add(txt);

					ll.addView(txt);
					ll.addView(edt_anniversary);
					txt.setPadding(0, 10, 10, 10);
				}

				/* TextArea Field values */
				if (feedbackdetails.get(i).getField()
						.equalsIgnoreCase("textarea")) {
					txt = new TextView(this);
					txt.setText(feedbackdetails.get(i).getLabel());
					txt.setTextSize(ws.get_width());
					edtarea = new EditText(this);
					edtarea.setBackgroundResource(R.drawable.text_areas);
					edtarea.setTextSize(ws.get_width());
					edtarea.setMinLines(3);
					edtarea.setGravity(10);
					allEditArea.add(edtarea);
					allEditAreaLabel.add(txt);
					ll.addView(txt);
					ll.addView(edtarea);
					txt.setPadding(0, 10, 10, 10);
				}

				/* Heading Label */
				if (feedbackdetails.get(i).getField()
						.equalsIgnoreCase("headinglabel")) {
					txt = new TextView(this);
					txt.setText(feedbackdetails.get(i).getLabel());
					// Headings are drawn 3 units larger than other text and go into no list, so
					// they are never validated or submitted.
					int headingsize = ws.get_width();
					headingsize += 3;
					txt.setTextSize(headingsize);
					String heading_position = feedbackdetails.get(i).getPostion();
					txt.setTypeface(Typeface.DEFAULT_BOLD);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);

					if (heading_position.equalsIgnoreCase("center")) {
						txt.setGravity(Gravity.CENTER);
					} else if (heading_position.equalsIgnoreCase("right")) {
						txt.setGravity(Gravity.END);
					} else if (heading_position.equalsIgnoreCase("left")) {
						txt.setGravity(Gravity.START);
					} else {
						txt.setGravity(Gravity.CENTER);
					}
					layoutParams.topMargin = 25;
					layoutParams.bottomMargin = 10;

					txt.setLayoutParams(layoutParams);
					ll.addView(txt, layoutParams);
					txt.setPadding(0, 10, 10, 10);
				}

				/* DropDown Field Values */
				if (feedbackdetails.get(i).getField()
						.equalsIgnoreCase("dropdown")) {

					txt = new TextView(this);
					txt.setText(feedbackdetails.get(i).getLabel());
					txt.setTextSize(ws.get_width());

					String r = feedbackdetails.get(i).getValues();
					// Split on bare commas with spaces kept: "Yes, No" gives the options "Yes" and
					// " No", and the chosen text is sent as it is shown.
					String[] strArray = r.split(",");
					Spinner spinner = new Spinner(this);

					ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
							this, android.R.layout.simple_spinner_item,
							strArray);
					spinnerArrayAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner.setAdapter(spinnerArrayAdapter);
					spinner.setBackgroundResource(R.drawable.dropdownarea);
					allspinner.add(spinner);
					allSpinnerLabel.add(txt);

					ll.addView(txt);
					ll.addView(spinner);
					txt.setPadding(0, 10, 10, 10);
					spinner.setPadding(10, 10, 10, 10);

				}

				/* CheckBox Field Values */
				if (feedbackdetails.get(i).getField()
						.equalsIgnoreCase("checkbox")) {
					txt = new TextView(this);
					txt.setText(feedbackdetails.get(i).getLabel());
					txt.setTextSize(ws.get_width());

					// Local list that shadows the cblabel field; the field is never filled by this
					// code.
					List<String> cblabel = null;
					String r = feedbackdetails.get(i).getValues();

					if (r.contains(",")) {
						String[] strArray = r.split(",");
						cblabel = new ArrayList<String>(Arrays.asList(strArray));
					} else {
						// a single option has no separator
						cblabel = new ArrayList<String>();
						cblabel.add(r);
					}

					ll.addView(txt);
					allcheckboxLabel.add(txt);
					checkList.put(feedbackdetails.get(i).getLabel(),
							(ArrayList<String>) cblabel);
					// Uses the shared field k and the shared cb array from index 0, so a later
					// checkbox field overwrites earlier cb slots; allcheckbox keeps the boxes.
					for (k = 0; k < cblabel.size(); k++) {
						cb[k] = new CheckBox(this);
						cb[k].setText(cblabel.get(k));
						// The field label is stored as the tag so submission can group ticked
						// boxes back under their question.
						cb[k].setTag(feedbackdetails.get(i).getLabel());
						cb[k].setId(k);

						cb[k].setTextSize(ws.get_width());

						cb[k].setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
						ll.addView(cb[k]);
						allcheckbox.add(cb[k]);
						txt.setPadding(0, 10, 10, 10);
					}
				}

				/* RadioButton Field Values */
				if (feedbackdetails.get(i).getField()
						.equalsIgnoreCase("radio")) {
					txt = new TextView(this);
					txt.setTextSize(ws.get_width());
					txt.setText(feedbackdetails.get(i).getLabel());
					String r = feedbackdetails.get(i).getValues();

					String[] strArray = r.split(",");
					// One group per radio field, with options split on commas the same way as
					// dropdowns.
					final RadioButton[] rb = new RadioButton[strArray.length];
					final RadioGroup rg = new RadioGroup(this);

					rg.setLayoutParams(new RadioGroup.LayoutParams(
							RadioGroup.LayoutParams.MATCH_PARENT,
							RadioGroup.LayoutParams.WRAP_CONTENT));
					rg.setOrientation(RadioGroup.HORIZONTAL);

					for (int j = 0; j < strArray.length; j++) {

						rb[j] = new RadioButton(this);
						// The id is the option's position and is what gets submitted: for
						// "Poor,Good,Excellent", picking Good sends "1", not the text.
						rb[j].setId(j);
						rb[j].setSingleLine();
						rb[j].setText(strArray[j]);
						rb[j].setTextSize(ws.get_width());

						// Weight 1.0 on each button gives every option an equal share of the row
						// width.
						rb[j].setLayoutParams(new RadioGroup.LayoutParams(
								RadioGroup.LayoutParams.WRAP_CONTENT,
								RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f));

						rg.addView(rb[j]);

					}
					allRgs.add(rg);
					allRgsLabel.add(txt);
					ll.addView(txt);
					ll.addView(rg);
					txt.setPadding(0, 10, 10, 10);

				}

			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// The submit button is appended once after all rows, with wide side margins to center
			// it.
			layoutParams.setMargins(100, 70, 100, 20);
			Button btnSubmit = new Button(this);

			btnSubmit.setText("Submit");
			btnSubmit.setTextColor(Color.WHITE);
			btnSubmit.setTextSize(ws.get_width() + 5);
			btnSubmit.setBackgroundResource(R.drawable.yellowstrip);
			ll.addView(btnSubmit, layoutParams);
			btnSubmit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {

					// Validation runs in two stages: every textbox in build order, then every
					// radio group. The first failure shows one alert and stops; textareas, dates,
					// dropdowns and checkboxes are not checked.
					String[] stringsedtss = new String[allEdtValues.size()];
					String[] stringsedtlabel = new String[allEdtLabels.size()];
					int c = 0;
					int d = 0;
					for (int z = 0; z < allEdtValues.size(); z++) {
						stringsedtss[z] = allEdtValues.get(z).getText()
								.toString();
						stringsedtlabel[z] = allEdtLabels.get(z).getText()
								.toString();
						String editText = stringsedtss[z];
						String editTextname = stringsedtlabel[z];
						try {
							// Whitespace-only input counts as empty.
							if (editText.trim().equals("")) {
								util.alertSingleButton("Alert", "Please enter "
										+ editTextname, "OK", false, null);
								ll_horizontal.requestFocus();
								c = 1;
								break;
							}
						} catch (Exception e) {

							e.printStackTrace();
						}

					}
					// Radio groups are checked only when every textbox passed, so at most one
					// alert appears per tap.
					if (c == 0) {
						int[] rbvalues = new int[allRgs.size()];
						String[] rblabels = new String[allRgsLabel.size()];
						for (int y = 0; y < allRgs.size(); y++) {
							rbvalues[y] = allRgs.get(y)
									.getCheckedRadioButtonId();
							rblabels[y] = allRgsLabel.get(y).getText()
									.toString();
							int rbText = rbvalues[y];
							String rbTextname = rblabels[y];
							// getCheckedRadioButtonId returns -1 when no button in the group is
							// checked.
							if (rbText == -1) {
							try {
								util.alertSingleButton("Alert",
										"Please Select " + rbTextname
												+ " Rating", "OK", false, null);
								ll_horizontal.requestFocus();
								d = 1;
								break;
							} catch (Exception e) {
								e.printStackTrace();
								}
							}
						}
					}
					// Both flags must be zero, so the post starts only when every check passed.
					if (c == 0 && d == 0) {
						new GetingValuesFromForm().execute("");
					}

				}
			});
		} else {
			// Reached when the "feedback" list is missing or empty; no form or submit button is
			// built.
			util.alertSingleButton("Warning", "No Response", "OK", true, null);
		}

	}

	@Override
	public HashMap<String, Object> getExtras() {
		// Hands out the same map that updateResultInUI reads under "feedback"; the activity itself
		// never puts that key.
		return extras;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Set by showDateDialog and read by setdate when a date is picked; these id values are form
	 * row indices.
	 */
	int currentdatebtnid;

	/**
	 * Must be given the id of a birthday or anniversary field, because setdate looks the field up
	 * by this id when the date is chosen.
	 */
	public void showDateDialog(int id) {
		currentdatebtnid = id;
		DatePickerDialog.OnDateSetListener dtlis = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Date d = new Date();
				// Date.setYear counts from 1900, so the picker's year has 1900 taken off. The
				// picker's zero-based month matches Date.setMonth as it is. The day is set to 1
				// first, so that today's day cannot carry a shorter month into the next.
				d.setDate(1);
				d.setYear(year - 1900);
				d.setMonth(monthOfYear);
				d.setDate(dayOfMonth);
				setdate(d);
			}
		};

		// The picker always opens at today, not at the date already in the field.
		Time today = new Time(Time.getCurrentTimezone());
		today.setToNow();
		DatePickerDialog dial = new DatePickerDialog(this, dtlis, today.year,
				today.month, today.monthDay);
		dial.show();

	}

	/**
	 * Searches birthday fields, then anniversary fields, for the id saved by showDateDialog; if
	 * none matches, b stays null and setText throws NullPointerException.
	 */
	public void setdate(Date date) {

		EditText b = null;
		for (EditText field : allEdtbirthdaydateValues) {
			if (field.getId() == currentdatebtnid) {
				b = field;
			}
		}
		for (EditText field : allEdtanniversarydateValues) {
			if (field.getId() == currentdatebtnid) {
				b = field;
			}
		}
		b.setText(dateFormat.format(date));
		try {
			// Parses the text just written back into a Date only to print its epoch milliseconds;
			// the form value is not changed.
			Date d = dateFormat.parse(b.getText().toString());
			System.out.println(d.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		System.out.println();
	}

	/**
	 * Runs the form fetch off the UI thread. The result of getFeedBackDetails is discarded and the
	 * form views are built only when activityDone is called.
	 */
	public class GetFeedbackForm extends AsyncTask<String, Integer, String> {

		ProgressDialog dialog = new ProgressDialog(FeedBackActivity.this);

		@Override
		protected String doInBackground(String... params) {
			if (Utils.isOnline(FeedBackActivity.this)) {
				feedbackhelper.getFeedBackDetails(uid);
			} else {
				util.alertSingleButton("Warning", "Check Internet Connection",
						"OK", true, null);
			}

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
			// Only dismisses the progress dialog; it does not build the form.
			super.onPostExecute(result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}

	}

	/**
	 * Reads every field's label and value, builds the JSON and posts it with uid. The server reply
	 * is kept in responseFromserver for onPostExecute.
	 */
	public class GetingValuesFromForm extends AsyncTask<String, Integer, String> {
		ProgressDialog dialog = new ProgressDialog(FeedBackActivity.this);

		@Override
		protected String doInBackground(String... params) {
			if (Utils.isOnline(FeedBackActivity.this)) {
				String[] stringsedt = new String[allEdtValues.size()];
				String[] stringsedtlabel = new String[allEdtLabels.size()];
				for (int i = 0; i < allEdtValues.size(); i++) {
					stringsedt[i] = allEdtValues.get(i).getText().toString();
					stringsedtlabel[i] = allEdtLabels.get(i).getText()
							.toString();
				}
				String[] stringsedtarea = new String[allEditArea.size()];
				String[] stringsedtarealabel = new String[allEditAreaLabel
						.size()];
				for (int i = 0; i < allEditArea.size(); i++) {
					stringsedtarea[i] = allEditArea.get(i).getText().toString();
					stringsedtarealabel[i] = allEditAreaLabel.get(i).getText()
							.toString();
				}
				String[] stringsbdayedtarea = new String[allEdtbirthdaydateValues
						.size()];
				String[] stringsbdayedtarealabel = new String[allEdtbirthdateLabels
						.size()];
				for (int i = 0; i < allEdtbirthdaydateValues.size(); i++) {
					stringsbdayedtarea[i] = allEdtbirthdaydateValues.get(i)
							.getText().toString();
					stringsbdayedtarealabel[i] = allEdtbirthdateLabels.get(i)
							.getText().toString();
					// Birthday text is read in the dashed day-month-year form that the fields are
					// filled with.
					cus_birthday = allEdtbirthdaydateValues.get(i).getText()
							.toString();

			
					SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
					Date testDate = null;
					try {
						testDate = sdf.parse(cus_birthday);
					} catch (Exception ex) {
						ex.printStackTrace();

					}
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd");
					// customerBirthday is a single field, so with several birthday fields each
					// overwrites it and the last one's value is the one sent.
					customerBirthday = formatter.format(testDate);
				}
				String[] stringsannidayedtarea = new String[allEdtanniversarydateValues
						.size()];
				String[] stringsannidayedtarealabel = new String[allEdtanniversarydateLabels
						.size()];
				for (int i = 0; i < allEdtanniversarydateValues.size(); i++) {
					stringsannidayedtarea[i] = allEdtanniversarydateValues
							.get(i).getText().toString();
					stringsannidayedtarealabel[i] = allEdtanniversarydateLabels
							.get(i).getText().toString();
					cus_anniversaryday = allEdtanniversarydateValues.get(i)
							.getText().toString();
					// An empty anniversary is sent as "0" instead of a formatted date; a filled
					// one is rewritten into year-month-day order.
					if (cus_anniversaryday!=null && !cus_anniversaryday.isEmpty()) {
						SimpleDateFormat sdf = new SimpleDateFormat(
								"dd-MM-yyyy");
						Date testDate = null;
						try {
							testDate = sdf.parse(cus_anniversaryday);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyy-MM-dd");
						customerAnniversaryday = formatter.format(testDate);
					} else {
						customerAnniversaryday = "0";
					}
				}
				String[] stringsrgs = new String[allRgs.size()];
				String[] stringsRglabel = new String[allRgsLabel.size()];
				for (int i = 0; i < allRgs.size(); i++) {
					int checkid = allRgs.get(i).getCheckedRadioButtonId();
					// Sends the checked button's id, which is its option index; validation has
					// already ruled out -1.
					stringsrgs[i] = String.valueOf(checkid);
					stringsRglabel[i] = allRgsLabel.get(i).getText().toString();
				}
				String[] stringdropdown = new String[allspinner.size()];
				String[] stringsdroplabel = new String[allSpinnerLabel.size()];
				for (int i = 0; i < allspinner.size(); i++) {
					stringsdroplabel[i] = allSpinnerLabel.get(i).getText()
							.toString();
					// A spinner with items starts on its first item, so an untouched dropdown
					// sends its first option.
					stringdropdown[i] = allspinner.get(i).getSelectedItem()
							.toString();
				}

				// Entries are added by type in a fixed order: textbox, textarea, birthday,
				// anniversary, radio, checkbox, dropdown. JSONObject.put replaces an existing key,
				// so two rows sharing a label leave only the later one's value.
				JSONObject json = new JSONObject();
				for (int i = 0; i < allEdtValues.size(); i++) {
					try {
						json.put(stringsedtlabel[i], stringsedt[i]);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				for (int i = 0; i < allEditArea.size(); i++) {
					try {
						json.put(stringsedtarealabel[i], stringsedtarea[i]);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				for (int i = 0; i < allEdtbirthdaydateValues.size(); i++) {
					try {
						// Every birthday label gets the same customerBirthday value worked out
						// above.
						json.put(stringsbdayedtarealabel[i], customerBirthday);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				for (int i = 0; i < allEdtanniversarydateValues.size(); i++) {
					try {
						json.put(stringsannidayedtarealabel[i],
								customerAnniversaryday);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				for (int i = 0; i < allRgs.size(); i++) {
					try {
						json.put(stringsRglabel[i], stringsrgs[i]);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Each checkbox field goes under its label with its ticked options, comma-separated.
				for (String label : checkList.keySet()) {
					ArrayList<String> ticked = new ArrayList<String>();
					for (int i = 0; i < allcheckbox.size(); i++) {
						if (allcheckbox.get(i).isChecked()
								&& label.equals(allcheckbox.get(i).getTag())) {
							ticked.add(allcheckbox.get(i).getText().toString());
						}
					}
					try {
						json.put(label, TextUtils.join(",", ticked));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				for (int i = 0; i < allspinner.size(); i++) {
					try {
						json.put(stringsdroplabel[i], stringdropdown[i]);
					} catch (JSONException e) {

						e.printStackTrace();
					}
				}
				System.out.println(json.toString());
				String jsonValues = json.toString();
				// Online status is checked again just before posting; if it fails,
				// responseFromserver stays as it was and onPostExecute shows the error dialog.
				if (Utils.isOnline(FeedBackActivity.this)) {
					responseFromserver = feedbackhelper.postingData(uid,
							jsonValues);
				} else {
					util.alertSingleButton("Warning",
							"Check Internet Connection", "OK", true, null);
				}

			} else {
				util.alertSingleButton("Warning", "Check Internet Connection",
						"OK", true, null);
			}

			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage("Loading...");
			dialog.show();
			dialog.setCancelable(false);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// Only this reply text, compared ignoring case, counts as success; null or any other
			// reply leads to the error dialog.
			if (responseFromserver != null
					&& responseFromserver
							.equalsIgnoreCase("Successfully Registered!!")) {
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle("Dear Customer ");
				alert.setCancelable(false);
				alert.setMessage("Thank you for taking the time to provide us with your valuable feedback.");
				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								
								// Starting a new FeedBackActivity and finishing this one gives an
								// empty form, a fresh serial number fetch and new view lists.
								Intent reg = new Intent(
										getApplicationContext(),
										FeedBackActivity.class);
								startActivity(reg);
								finish();

							}
						});
				alert.show();

			} else {
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle("User Login !!!");
				alert.setMessage("Some Error Occurred");
				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Failure closes the screen rather than keeping the typed answers
								// for another try.
								finish();

							}
						});
				alert.show();
			}

		}

	}

	/**
	 * Fetches the serial number, and on a valid one starts GetFeedbackForm, so the form is loaded
	 * only after this step succeeds.
	 */
	public class GettingSerialNo extends AsyncTask<String, Integer, String> {
		ProgressDialog dialog = new ProgressDialog(FeedBackActivity.this);

		@Override
		protected String doInBackground(String... params) {
			// Stored in the field for onPostExecute; the return value of doInBackground is unused.
			serialNo = loginhelper.SerialNofetching(uid, context);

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
			if (serialNo != null) {
				try {
					// "12" is shown and the form fetch starts; "-1" gives the server error alert;
					// text that is not a number throws NumberFormatException, which is caught and
					// gives the same alert.
					if (Integer.parseInt(serialNo) > -1) {
						textviewSerialno.setText(serialNo);
						if (Utils.isOnline(FeedBackActivity.this)) {
							new GetFeedbackForm().execute("");
						} else {
							util.alertSingleButton("Warning",
									"Check Internet Connection", "OK", true,
									null);
						}
					} else {
						util.alertSingleButton("Warning",
								"Server Error Occurred", "OK", true, null);
					}
				} catch (Exception e) {
					util.alertSingleButton("Warning", "Server Error Occurred",
							"OK", true, null);
				}

			}

			// Runs whatever the outcome, including a null serial number, which shows no alert at
			// all.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}

	}

}

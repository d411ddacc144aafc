/*
 * Lists the customers behind one value of a graph field, loaded from the server, and lets the user
 * call a customer from a long-press menu. The field name and the value come from the launching
 * intent, and the value is sent as a string, so values 4 becomes "4". The load runs in
 * getRatedCustomerDetails. The rows arrive through the FeedbackViewDelegates callbacks:
 * activityDone posts updateResultInUI to the main thread, and that method reads the list from the
 * extras map.
 */
package com.cyvavex.dynamicfeedback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvavex.dynamicfeedback.helper.CustomeCustomerlistingAdapter;
import com.cyvavex.dynamicfeedback.helper.GraphHelper;
import com.cyvavex.dynamicfeedback.model.RatedCustomerDetails;
import com.cyvavex.dynamicfeedback.viewdelegates.FeedbackViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("unchecked")
public class ListRatedCustomerActivity extends Activity implements
		View.OnClickListener, FeedbackViewDelegates {

	GraphHelper graphhelper;
	String uid, graphfieldvalue, graphField;
	int values, graphValues;
	Handler mHandler = new Handler();
	CustomeCustomerlistingAdapter Cus_listingadapter;
	Utils util;
	HashMap<String, Object> extras;
	/**
	 * Static list that the context menu indexes by row position; each update replaces it.
	 */
	public static ArrayList<RatedCustomerDetails> customerdetail;
	ListView Cus_list;
	Context context;
	/**
	 * Phone number of the last row chosen for a call.
	 */
	String number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listdata);
		uid = Utils.SharedPreferencesContain(ListRatedCustomerActivity.this,
				"Uniquid");
		util = new Utils(ListRatedCustomerActivity.this);
		Cus_list = (ListView) findViewById(R.id.ratedcuslist);
		// Long-pressing a row opens the menu built in onCreateContextMenu.
		registerForContextMenu(Cus_list);
		extras = new HashMap<String, Object>();
		graphhelper = new GraphHelper(this);
		context = this;

		Intent intent = getIntent();
		if (intent != null) {
			graphField = intent.getStringExtra("graph_field");
			// A missing values extra gives 0, so the request is sent with the value "0".
			graphValues = intent.getIntExtra("values", 0);
			values = graphValues;

			graphfieldvalue = values + "";
		}
		if (Utils.isOnline(ListRatedCustomerActivity.this)) {
			new getRatedCustomerDetails().execute("");
		} else {
			util.alertSingleButton("Warning", "Check Internet Connection",
					"OK", true, null);
		}

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Menu");
		// The only entry; onContextItemSelected matches it by its title.
		menu.add("Call");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getTitle() == "Call") {
			// The long-pressed row's number.
			number = customerdetail.get(((AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo()).position).getCustomer_Phone();
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// Devices with no phone radio report PHONE_TYPE_NONE and get an alert instead of a
			// dial attempt.
			if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
				util.alertSingleButton("Alert",
						"Sorry, Call facility not available for the device",
						"OK", false, null);
			} else {
				// ACTION_CALL dials straight away with no dialer screen, and it needs the
				// CALL_PHONE permission.
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + number));
				startActivity(callIntent);

			}
		}
		return super.onContextItemSelected(item);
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

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				updateResultInUI();
			}
		});

	}

	private void updateResultInUI() {

		// Reads the same graphmenudetails key that Graph_Menu_Activity uses, here as
		// RatedCustomerDetails rows.
		customerdetail = (ArrayList<RatedCustomerDetails>) extras
				.get("graphmenudetails");
		// A null or empty list gives a "No Records Found" warning and sets no adapter.
		if (customerdetail != null && !customerdetail.isEmpty()) {
			Cus_listingadapter = new CustomeCustomerlistingAdapter(
					ListRatedCustomerActivity.this, customerdetail);
			Cus_list.setAdapter(Cus_listingadapter);
		} else {
			util.alertSingleButton("Warning", "No Records Found", "OK", true,
					null);
		}

	}

	@Override
	public HashMap<String, Object> getExtras() {
		return extras;
	}

	public class getRatedCustomerDetails extends
			AsyncTask<String, Integer, String> {
		ProgressDialog dialog = new ProgressDialog(ListRatedCustomerActivity.this);

		@Override
		protected String doInBackground(String... params) {
			// The three-argument form narrows the request by the field and value taken from the
			// intent.
			graphhelper.getFeedBackGraphMenuDetails(uid, graphField,
					graphfieldvalue);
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
		}
	}

	@Override
	public void onClick(View v) {

	}
}

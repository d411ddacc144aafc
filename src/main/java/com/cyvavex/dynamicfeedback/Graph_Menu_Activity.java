/*
 * Admin graph menu screen: on start it asks the server, through the login helper, whether data may
 * be cleared, then loads the graph menu through the graph helper and shows it as a list. The
 * status check runs first, and its onPostExecute starts the menu load, so the two requests run one
 * after the other. Results come back through the FeedbackViewDelegates callbacks. The graph helper
 * is given this activity, the shared extras map holds the loaded list under "graphmenudetails",
 * and activityDone hands the list update to the main thread. The SectionLogin preference records
 * where the admin left off, and the splash screen routes on it.
 */
package com.cyvavex.dynamicfeedback;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.cyvavex.dynamicfeedback.helper.CustomGraphMennuAdapter;
import com.cyvavex.dynamicfeedback.helper.GraphHelper;
import com.cyvavex.dynamicfeedback.helper.LoginHelper;
import com.cyvavex.dynamicfeedback.model.GraphMenuDetails;
import com.cyvavex.dynamicfeedback.viewdelegates.FeedbackViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("unchecked")
public class Graph_Menu_Activity  extends AppBaseActivity implements View.OnClickListener,FeedbackViewDelegates{

	GraphHelper graphhelper;
	LoginHelper loginhelper;	
	CustomGraphMennuAdapter menuadapter;
	/**
	 * Result strings of the two server calls; each is written in a task's doInBackground and read
	 * in that task's onPostExecute.
	 */
	String uid,clearDummydata,cleardataStatus;
	/**
	 * Created with the activity on the main thread, so runnables posted to it run there.
	 */
	Handler mHandler = new Handler();
	Button btnsuggestions,btnCleardata;
	Utils util;
	/**
	 * Handed out through getExtras; updateResultInUI expects an ArrayList of GraphMenuDetails
	 * under the key graphmenudetails.
	 */
	HashMap<String, Object> extras;
	ImageButton imgbuttonadminback,imgbuttonadminlogout;
	ListView graphmenulist;
	/**
	 * Static, so the last loaded list stays reachable after this activity ends; each update
	 * replaces it.
	 */
	public static ArrayList<GraphMenuDetails> graphmenudetails;
	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_graph_menu);
		loginhelper = new LoginHelper(Graph_Menu_Activity.this);
		context = this;
		// Unique id stored under Uniquid; it is sent with every server request on this screen.
		uid = Utils.SharedPreferencesContain(Graph_Menu_Activity.this, "Uniquid");
		util = new Utils(this);
		graphhelper = new GraphHelper(this);
		extras = new HashMap<String, Object>();
		graphmenulist = (ListView) this.findViewById(R.id.listViewGraphMenu);
		btnsuggestions = (Button)findViewById(R.id.buttonsuggestion);
		// The status check only starts when online; offline only a warning is shown and nothing is
		// loaded.
		if(Utils.isOnline(Graph_Menu_Activity.this)){
			new CleardataStatus().execute("");
		}else{
			util.alertSingleButton("Warning", "Check Internet Connection",
					"OK", true, null);
		}
		// Paired with the unregister call in onDestroy.
		registerBaseActivityReceiver();		
		imgbuttonadminback = (ImageButton)findViewById(R.id.buttonadminback);
		imgbuttonadminlogout = (ImageButton)findViewById(R.id.buttonadminlogout);
		btnCleardata = (Button)findViewById(R.id.buttoncleardata);
		
		imgbuttonadminback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) { 
				// Stored before asking, so even after NO the next launch's splash screen routes to
				// AdminLoginActivity.
				Utils.setSharedPreferences(Graph_Menu_Activity.this,"SectionLogin", "adminback");
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(Graph_Menu_Activity.this); 
				alertDialog.setTitle("Exit");
				alertDialog.setMessage("Are you sure you want exit ?"); 
				alertDialog.setIcon(R.drawable.eicon);
				
				alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() { 
					@Override
					public void onClick(DialogInterface dialog, int which) { 
						closeAllActivities();
					} 
				});

				alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() { 
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.cancel(); 
						} 
				});

				alertDialog.show();
			}
		});	

		imgbuttonadminlogout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// With SectionLogin removed and a unique id still stored, the splash screen routes
				// to MainActivity next time.
				Utils.deleteSharedPreferences(Graph_Menu_Activity.this, "SectionLogin");
				Intent reg=new Intent(getApplicationContext(),MainActivity.class);					
				startActivity(reg);
				// Finished so that Back from the login screen does not return here.
				finish();
			}
		});
		
		btnsuggestions.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					Intent i = new Intent(Graph_Menu_Activity.this,SuggestionActivity.class);
					startActivity(i);			
			}
		});
		// CleardataStatus makes this button visible when the server reports status 0.
		btnCleardata.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final AlertDialog.Builder alertDialog = new AlertDialog.Builder(Graph_Menu_Activity.this);
				alertDialog.setTitle("Clear Data");
				alertDialog.setMessage("Are you sure you want to clear the data ?"); 
				alertDialog.setIcon(R.drawable.eicon);
				
				
				alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() { 
					@Override
					public void onClick(DialogInterface dialog, int which) { 
						// Connectivity is checked again at confirm time, since it may have changed
						// after the screen opened.
						if(Utils.isOnline(Graph_Menu_Activity.this)){
							new CleardummyData().execute("");
						}else{
							util.alertSingleButton("Warning", "Check Internet Connection",
										"OK", true, null);
						}
						
					} 
				});

				alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() { 
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel(); 
					} 
				});

					alertDialog.show();
				
			}
		});
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterBaseActivityReceiver();
	}
	
	@Override
	public void onClick(View v) {
		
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

		// activityDone may be called off the main thread, so the list update is posted to
		// mHandler.
		mHandler.post(new Runnable(){
			@Override
			public void run() {
				updateResultInUI();
			}
		});

	}
	private void updateResultInUI()
	{
		
		graphmenudetails  = (ArrayList<GraphMenuDetails>) extras.get("graphmenudetails");
		// A null or empty list gives a warning instead of a new adapter, so any earlier adapter
		// stays in place.
		if(graphmenudetails!=null && !graphmenudetails.isEmpty()){
			menuadapter = new CustomGraphMennuAdapter(Graph_Menu_Activity.this, graphmenudetails);
			graphmenulist.setAdapter(menuadapter);
		}else{
			util.alertSingleButton("Warning", "No Values for displaying the graph",
					"OK", true, null);
		}
		
	}
	@Override
	public HashMap<String, Object> getExtras() {
		return extras;
	}
	
	@Override
	public void onBackPressed() {
		// Only records adminback; super is not called, so the back key does not leave this screen.
		Utils.setSharedPreferences(Graph_Menu_Activity.this, "SectionLogin", "adminback");
	}
	
	/**
	 * doInBackground returns null, so onPostExecute only closes the progress dialog; the list
	 * arrives through activityDone.
	 */
	public class getGraphMenuDetails extends AsyncTask<String, Integer, String> {
		  ProgressDialog dialog = new ProgressDialog(Graph_Menu_Activity.this);

		  @Override
		    protected String doInBackground(String... params) {
			  graphhelper.getFeedBackGraphMenuDetails(uid);
			return null;
		 }
		 @Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage("Loading...");
		    dialog.show();
		    // Not cancelable, so the user cannot dismiss the dialog before the task ends.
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
	
	
	/**
	 * Asks the server to clear the data. The result string lands in clearDummydata for
	 * onPostExecute.
	 */
	public class CleardummyData extends AsyncTask<String, Integer, String> {
		  ProgressDialog dialog = new ProgressDialog(Graph_Menu_Activity.this);

		  @Override
		    protected String doInBackground(String... params) {
			  clearDummydata = loginhelper.cleardummydataData(uid,Graph_Menu_Activity.this);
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
		    // When online and the clear succeeded, a fresh Graph_Menu_Activity is started. A failed
		    // clear keeps this screen, so the error alert below is seen.
		    if(Utils.isOnline(Graph_Menu_Activity.this)){
		    	if(clearDummydata!=null && clearDummydata.equalsIgnoreCase("Success")){
		    		Intent i = new Intent(Graph_Menu_Activity.this,Graph_Menu_Activity.class);
		    		startActivity(i);
		    		finish();
		    	}
		    }else{
		    	util.alertSingleButton("Warning", "Check Internet Connection",
						"OK", true, null);
		    }
		    		
		     // On "Success" (any case) a toast is shown and the screen finishes; any other reply,
		     // including null, keeps the screen and shows a server-error alert.
		     if(clearDummydata!=null && clearDummydata.equalsIgnoreCase("Success")){
		    	Toast.makeText(context, "Successfully data cleared", Toast.LENGTH_SHORT).show();
		    	finish();
		    }else{
		    	AlertDialog.Builder alert = new AlertDialog.Builder(Graph_Menu_Activity.this);
		    	alert.setTitle("Clear Dummy Data");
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
	
	public class CleardataStatus extends AsyncTask<String, Integer, String> {
		  ProgressDialog dialog = new ProgressDialog(Graph_Menu_Activity.this);

		  @Override
		    protected String doInBackground(String... params) {
			  cleardataStatus = loginhelper.clearDataStatus(uid,Graph_Menu_Activity.this);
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
		    // The menu load is chained here so that it starts only after the status request has
		    // finished.
		    if(Utils.isOnline(Graph_Menu_Activity.this)){
		    	new getGraphMenuDetails().execute("");
		    }else{
		    	util.alertSingleButton("Warning", "Check Internet Connection",
						"OK", true, null);
		    }
		    // Status "0" shows the clear button and "1" leaves it as it is; null or any other
		    // reply shows a server-error alert, and the menu load above has already started either
		    // way.
		    if(cleardataStatus!=null && cleardataStatus.equalsIgnoreCase("0")){
		    	btnCleardata.setVisibility(View.VISIBLE);
		    }else if(cleardataStatus!=null && cleardataStatus.equalsIgnoreCase("1")){
		    	// do nothing
		    }else{
		    	AlertDialog.Builder alert = new AlertDialog.Builder(Graph_Menu_Activity.this);
		    	alert.setTitle("Graph Menu");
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

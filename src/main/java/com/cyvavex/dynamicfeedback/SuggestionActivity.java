/*
 * Loads the suggestion list for the stored unique id and shows it in a list view. onCreate reads
 * the id, then starts a background task if the device is online. That task passes the id to the
 * feedback helper while a loading dialog that cannot be cancelled is shown. Results arrive through
 * the delegate callbacks. activityDone binds the "suggdetails" entry of the extras map, and
 * activityAborted reports a server issue. Both post their UI work through a handler.
 */
package com.cyvavex.dynamicfeedback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.cyvavex.dynamicfeedback.helper.FeedBackHelper;
import com.cyvavex.dynamicfeedback.model.Suggestdetails;
import com.cyvavex.dynamicfeedback.viewdelegates.FeedbackViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;

public class SuggestionActivity extends Activity implements FeedbackViewDelegates {

	ListView suggestlist;

	CustomSuggestionActivity customsuggestion;
	ArrayList<Suggestdetails> suggestiondetails;
	HashMap<String, Object> extras;
	Utils util;
	String uid;
	FeedBackHelper feedhelper;
	Handler sHandler,mHandler;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_suggestion);
		extras=new HashMap<String, Object>();
		util=new Utils(this);
		// The id comes from the same preference key that UniqueidActivity writes after a
		// successful verification.
		uid = Utils.SharedPreferencesContain(SuggestionActivity.this,"Uniquid");

		suggestlist=(ListView)findViewById(R.id.list_suggest);
		feedhelper=new FeedBackHelper(this);
		// These handlers are created on the main thread in onCreate, so runnables posted to
		// sHandler run on the UI thread even if a callback is invoked from a worker thread.
		sHandler = new Handler();
		mHandler = new Handler();

		getSuggestionvalues();

	}
	private void getSuggestionvalues(){
   	 if (Utils.isOnline(this)) {
			new  GetSuggestions().execute("");

		}else{
	 
			util.alertSingleButton("Warning","Check Internet Connection","OK",true,null);
	 
 	 	}

	}





	@Override
	public void activityStarted() {

	}

	@Override
	public void activityAborted() {

		sHandler.post(new Runnable() {
			@Override
			public void run() {
				updateResultInUI1();
			}

			private void updateResultInUI1() {

				util.alertSingleButton("Message","Server Issue","OK",true,null);

			}
		});
	}

	@Override
	public void activityStopped() {

	}

	@Override
	public void activityDone() {

		sHandler.post(new Runnable() {
			@Override
			public void run() {
				updateResultInUI1();
			}

			private void updateResultInUI1() {

				// This expects an ArrayList stored under the key suggdetails in extras. A missing
				// entry yields null and falls through to the no-records alert.
				suggestiondetails=(ArrayList<Suggestdetails>)extras.get("suggdetails");

				if(suggestiondetails!=null&&!suggestiondetails.isEmpty()){

					customsuggestion=new CustomSuggestionActivity(SuggestionActivity.this,suggestiondetails);

					suggestlist.setAdapter(customsuggestion);

				}else{ 
					util.alertSingleButton("Warning","No Records Found","OK",true,null);

				}
			}
		});

	}

	@Override
	public HashMap<String, Object> getExtras() {
		return extras;
	}



	/**
	 * doInBackground returns null and onPostExecute only dismisses the dialog, so displaying the
	 * results is left to the delegate callbacks.
	 */
	public class GetSuggestions extends AsyncTask<String, Integer, String> {

		ProgressDialog pdialog;	
		@Override
		protected String doInBackground(String...params) {

			feedhelper.getSuggestionList(uid);

			return null;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (pdialog == null) {
				pdialog = new ProgressDialog( SuggestionActivity.this);
				pdialog.setMessage("Loading...");
				pdialog.show();
				pdialog.setCancelable(false);
			}
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (pdialog.isShowing()) {
				pdialog.dismiss();
			}
		}
	}
}

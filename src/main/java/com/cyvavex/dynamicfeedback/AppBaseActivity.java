/*
 * Lets subclassed screens close together through one app-wide broadcast action. A screen joins
 * only after registerBaseActivityReceiver and must leave with unRegisterBaseActivityReceiver,
 * since unregistering a receiver that was never registered throws.
 */
package com.cyvavex.dynamicfeedback;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Base of the screens that close together. Each one registers a receiver that finishes it, and
 * closeAllActivities broadcasts to every registered screen.
 */
public class AppBaseActivity extends Activity {

	private static final String FINISH_ALL_ACTION = "com.cyvavex.dynamicfeedback.FINISH_ALL";

	private final BroadcastReceiver baseActivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	protected void registerBaseActivityReceiver() {
		registerReceiver(baseActivityReceiver, new IntentFilter(FINISH_ALL_ACTION));
	}

	protected void unRegisterBaseActivityReceiver() {
		unregisterReceiver(baseActivityReceiver);
	}

	protected void closeAllActivities() {
		// The sender's own receiver, if registered, also gets this broadcast, so the calling
		// screen finishes as well.
		sendBroadcast(new Intent(FINISH_ALL_ACTION));
	}
}

/*
 * Plays a fade-out on the splash image and, when it ends, picks the next screen from two stored
 * preferences, Uniquid and SectionLogin. For example, a stored id with SectionLogin "adminback"
 * goes to AdminLoginActivity, a stored id with no SectionLogin goes to MainActivity, and no stored
 * id goes to RegistraionActivity.
 */
package com.cyvavex.dynamicfeedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class SplashActivity extends Activity implements Animation.AnimationListener {

	ImageView img_splash;
	Animation animFadeOut;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		context = this;
		img_splash = (ImageView) findViewById(R.id.iv_splash);
		animFadeOut = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fade_out);
		// Navigation waits for this listener's onAnimationEnd.
		animFadeOut.setAnimationListener(SplashActivity.this);
		img_splash.startAnimation(animFadeOut);
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		try {
			String uid = Utils.SharedPreferencesContain(context, "Uniquid");
			String sectionLogin = Utils.SharedPreferencesContain(context,
					"SectionLogin");
			// Simply Start the Next Activity over Here
			if (uid != null && sectionLogin == null) {
				Intent reg = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(reg);
				finish();
			} else if (uid != null
					&& sectionLogin.equalsIgnoreCase("customerback")) {
				Intent i = new Intent(getApplicationContext(), FeedBackActivity.class);
				startActivity(i);
				finish();
			} else if (uid != null
					&& sectionLogin.equalsIgnoreCase("adminback")) {
				Intent j = new Intent(getApplicationContext(),AdminLoginActivity.class);
				startActivity(j);
				finish();
			} else {
				// Also reached when an id is stored and SectionLogin holds a value other than
				// customerback or adminback.
				Intent k = new Intent(getApplicationContext(),RegistraionActivity.class);
				startActivity(k);
				finish();
			}

		} catch (Exception e) {

			// An exception is only printed, which leaves the splash screen open with no
			// navigation.
			e.printStackTrace();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

/*
 * Covers how the app is entered and left: the splash screen, the registration and main screens
 * that route onward, and the exits that close every registered screen. Each test builds screens
 * with Robolectric and then reads the next started activity or the finishing flags.
 */
package com.cyvavex.dynamicfeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Spinner;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The launch, the entry screens and the exit. */
public class EntryJobsTest extends JobTest {

	/**
	 * Consumes the next started intent, so successive calls see successive launches.
	 */
	static String nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void launcherFadesOutAndOpensRegistrationOnAFreshInstall() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.cyvavex.dynamicfeedback");
		Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

		// Advancing the main looper 2000 ms lets the splash's timed step run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

		// With no stored account, the splash opens the registration screen.
		assertEquals(RegistraionActivity.class.getName(), nextStarted(splash));
	}

	@Test
	public void registrationScreenOpensRegistrationOrUniqueId() {
		Activity screen = Robolectric.buildActivity(RegistraionActivity.class).setup().get();
		screen.findViewById(R.id.buttonuniqueid).performClick();
		assertEquals(UniqueidActivity.class.getName(), nextStarted(screen));
		// Opening the unique-id screen keeps this one, while choosing registration finishes it.
		assertFalse(screen.isFinishing());
		screen.findViewById(R.id.buttonregistration).performClick();
		assertEquals(AdminRegistrationActivity.class.getName(), nextStarted(screen));
		assertTrue(screen.isFinishing());

		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// Without a network, building the screen shows the connectivity alert at once.
		Robolectric.buildActivity(RegistraionActivity.class).setup();
		assertEquals("Check Internet Connection", alertMessage());
	}

	@Test
	public void mainScreenOpensCustomerOrAdminAndBackClosesAll() {
		// Opening a screen first lets the back check show that other screens close too.
		Activity other = Robolectric.buildActivity(RegistraionActivity.class).setup().get();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Spinner user = main.findViewById(R.id.spinnerUser);
		main.findViewById(R.id.buttonLogin).performClick();
		assertEquals(FeedBackActivity.class.getName(), nextStarted(main));
		// Selection 0 routes to the customer form, and selection 1 to the admin login.
		user.setSelection(1);
		main.findViewById(R.id.buttonLogin).performClick();
		assertEquals(AdminLoginActivity.class.getName(), nextStarted(main));

		main.onBackPressed();
		// Both screens finish after a delay, so the flags are awaited.
		waitFor(() -> main.isFinishing() && other.isFinishing());
	}

	@Test
	public void exitFromTheFormClosesEveryRegisteredActivity() {
		verifiedAccount();
		Activity[] open = { Robolectric.buildActivity(RegistraionActivity.class).setup().get(),
				Robolectric.buildActivity(UniqueidActivity.class).setup().get(),
				Robolectric.buildActivity(MainActivity.class).setup().get(),
				Robolectric.buildActivity(AdminLoginActivity.class).setup().get() };
		FeedBackActivity form = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		form.findViewById(R.id.buttonback).performClick();
		assertEquals("Are you sure you want exit ?", alertMessage());
		// The back press records "customerback" under SectionLogin before the exit is confirmed.
		assertEquals("customerback", Utils.SharedPreferencesContain(form, "SectionLogin"));
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(form::isFinishing);
		// Every screen built above finishes once the exit is confirmed.
		for (Activity activity : open) {
			assertTrue(activity.isFinishing());
		}
	}
}

/*
 * Base for Robolectric tests that drive the app's screens against FeedbackServer, which listens on
 * the port of Feedbackconstant.WEBURL. A test usually gets an account from newAccount or
 * verifiedAccount, fills fields with type, then pumps the main looper with waitFor or waitForAlert
 * until the app's request has shown the expected alert. pointed and unreachable swap one of
 * Feedbackconstant's static URLs only while a step runs. The accounts counter, those URL fields
 * and System.out (during newAccount) are shared by every subclass.
 */
package com.cyvavex.dynamicfeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.EditText;

import com.cyvavex.dynamicfeedback.constant.Feedbackconstant;
import com.cyvavex.dynamicfeedback.helper.AdminRegistrationHelper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.FeedbackServer;

/** Runs the jobs against the server stand-in on the port that feedback.weburl names. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

	/**
	 * Shared by every subclass so usernames differ across tests; FeedbackServer refuses a second
	 * registration with the same email or username.
	 */
	static final AtomicInteger accounts = new AtomicInteger();

	@BeforeClass
	public static void startStandIn() throws Exception {
		// Every subclass runs this, but start returns at once once a server is up, so only the
		// first call binds. WEBURL must name an explicit port: URI.getPort gives -1 otherwise,
		// which InetSocketAddress rejects.
		FeedbackServer.start(URI.create(Feedbackconstant.WEBURL).getPort());
	}

	/** Runs the main looper until the condition holds, as the app's tasks finish in the background. */
	static void waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				fail("timed out");
			}
			// The condition is checked before each pass; idle runs whatever background threads
			// have posted to the main thread, and the short sleep lets them post more.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static AlertDialog latestAlert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String alertMessage() {
		AlertDialog dialog = latestAlert();
		// Null when no dialog was shown or it was dismissed; a dialog without a message gives the
		// text "null".
		return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	static void waitForAlert(String message) {
		waitFor(() -> message.equals(alertMessage()));
		assertEquals(message, alertMessage());
	}

	/** Runs the step with one of Feedbackconstant's URLs pointed at a closed port. */
	static void unreachable(String url, Runnable step) throws Exception {
		pointed(url, "http://127.0.0.1:1/welcome/", step);
	}

	/** Runs the step with one of Feedbackconstant's URLs pointed at the given address. */
	static void pointed(String url, String address, Runnable step) throws Exception {
		// getField sees only public fields, and set throws IllegalAccessException if the field is
		// final.
		Field field = Feedbackconstant.class.getField(url);
		Object original = field.get(null);
		field.set(null, address);
		try {
			step.run();
		} finally {
			// Restored even when the step throws, so later tests see the real URL.
			field.set(null, original);
		}
	}

	/** Turns the device to landscape, as a user may while a request runs. */
	static void rotate(ActivityController<?> screen) {
		// A copy, so the activity's current configuration object is left as it is; call
		// screen.get() again afterwards, as the change may recreate the activity.
		Configuration turned = new Configuration(screen.get().getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		screen.configurationChange(turned);
	}

	static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** A new account on the stand-in; returns {unique id, username, email, password}. */
	static String[] newAccount() {
		int n = accounts.incrementAndGet();
		String username = "hotel" + n + "x" + System.nanoTime() % 100000;
		String email = username + "@hotel.example";
		PrintStream out = System.out;
		ByteArrayOutputStream mail = new ByteArrayOutputStream();
		// FeedbackServer prints its mail on System.out, so the output is captured here; the id is
		// found only if postData has finished its request before the stream is restored.
		System.setOut(new PrintStream(mail, true));
		try {
			new AdminRegistrationHelper(null).postData("Hotel " + n, email, username, "password1",
					"+919876543210", "India", "Kerala", "Kochi", RuntimeEnvironment.getApplication());
		} finally {
			System.setOut(out);
		}
		// The id is the run of word characters after "unique id ", stopping at the comma that
		// follows it.
		Matcher id = Pattern.compile("unique id (\\w+)").matcher(mail.toString());
		if (!id.find()) {
			fail("no mail with a unique id: " + mail);
		}
		return new String[] { id.group(1), username, email, "password1" };
	}

	/** A verified device of a new account: "Uniquid" holds the account's unique id. */
	static String[] verifiedAccount() {
		// Only the local preference is set; no device is registered with the server.
		String[] account = newAccount();
		Utils.setSharedPreferences(RuntimeEnvironment.getApplication(), "Uniquid", account[0]);
		return account;
	}
}

/*
 * Drives the hotel-account screens under Robolectric. Each test builds an activity with setup(),
 * types into its fields, clicks, and checks the alert, toast or started activity that follows.
 * Checks made before any request are read at once with alertMessage, while server replies are
 * awaited with waitFor or waitForAlert. Accounts come from newAccount and verifiedAccount, and
 * blocks inside unreachable see the server-error outcome of the named request.
 */
package com.cyvavex.dynamicfeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Registering a hotel, verifying the unique id, the admin login and a lost password. */
public class AccountJobsTest extends JobTest {

	@Test
	public void registrationPicksTheCountryThenRegistersOnceOnly() {
		AdminRegistrationActivity form = Robolectric.buildActivity(AdminRegistrationActivity.class).setup().get();
		AutoCompleteTextView country = form.findViewById(R.id.autoCompleteTextViewCountry);
		// The item listener needs an AdapterView, and no popup is shown in this test, so a
		// detached ListView sharing the field's adapter is passed in that role.
		ListView dropDown = new ListView(form);
		dropDown.setAdapter(country.getAdapter());
		// India's position in countriesName comes from the IN locale's display name and is passed
		// as both position and id.
		int india = form.countriesName.indexOf(new Locale("", "IN").getDisplayCountry());
		country.getOnItemClickListener().onItemClick(dropDown, null, india, india);
		country.setText("India");

		// The pick alone fills the phone field with India's calling prefix.
		assertEquals("+91", ((EditText) form.findViewById(R.id.editTextPhone)).getText().toString());
		AutoCompleteTextView state = form.findViewById(R.id.autoCompleteTextViewState);
		// States load asynchronously for the picked country, so the adapter is awaited before
		// Kerala is searched for.
		waitFor(() -> state.getAdapter() != null);
		ListAdapter states = state.getAdapter();
		boolean kerala = false;
		for (int i = 0; i < states.getCount(); i++) {
			kerala |= states.getItem(i).equals("Kerala");
		}
		assertTrue(kerala);

		// System.nanoTime() % 100000 appends up to five digits, e.g. "seaview42817", keeping the
		// name new on each run and at most 12 characters, inside the 15-character limit.
		String username = "seaview" + System.nanoTime() % 100000;
		state.setText("Kerala");
		type(form, R.id.editTextHotelName, "Sea View");
		type(form, R.id.editTextHotelEmail, username + "@hotel.example");
		type(form, R.id.editTextCity, "Kochi");
		type(form, R.id.editTextPhone, "+919876543210");
		type(form, R.id.editTextUsename, username);
		type(form, R.id.editTextPassword, "seaview123");
		type(form, R.id.editTextConfirmPassword, "seaview123");
		form.findViewById(R.id.buttonSubmit).performClick();
		waitForAlert("Successfully registered, Please check your Email for the information that you requires to login to this app  ");

		// Resubmitting identical fields meets the duplicate check on email or username.
		form.findViewById(R.id.buttonSubmit).performClick();
		waitForAlert("User with this emailid or username already registered");
	}

	@Test
	public void registrationChecksEachFieldInTurn() {
		AdminRegistrationActivity form = Robolectric.buildActivity(AdminRegistrationActivity.class).setup().get();
		// Each row: the alert that Submit shows, then the field and text that get past it.
		Object[][] chain = {
				{ "Please enter  Hotel Name", R.id.editTextHotelName, "Sea View" },
				{ "Please enter a Valid Email", R.id.editTextHotelEmail, "desk@" },
				{ "Please enter a Valid Email", R.id.editTextHotelEmail, "desk@seaview.example" },
				{ "Please enter Country", R.id.autoCompleteTextViewCountry, "India" },
				{ "Please enter State", R.id.autoCompleteTextViewState, "Kerala" },
				{ "Please enter City", R.id.editTextCity, "Kochi" },
				{ "Please enter Phone number", R.id.editTextPhone, "+91987" },
				{ "Please enter Valid Phone Number", R.id.editTextPhone, "+919876543210" },
				{ "Please enter UserName", R.id.editTextUsename, "a_very_long_username" },
				{ "Max Username Length is 15 Character", R.id.editTextUsename, "seaview" },
				{ "Please enter Password", R.id.editTextPassword, "short" },
				{ "Password Should contain atleast 8 characters", R.id.editTextPassword, "seaview123" },
				{ "Please Confirm Password", R.id.editTextConfirmPassword, "seaview124" },
				{ "Password doen't Match", R.id.editTextConfirmPassword, "seaview123" }, };
		// Each row's text is chosen to fail the next check, so one Submit per row walks the
		// validation order. For example, "desk@" passes the empty check but is still invalid, and
		// "+91987" is refused as a number. The 20-character username breaks the limit, "short" has
		// 5 of the 8 required characters and "seaview124" does not match.
		for (Object[] step : chain) {
			form.findViewById(R.id.buttonSubmit).performClick();
			assertEquals(step[0], alertMessage());
			// Dismissing keeps latestAlert pointed at the next Submit's dialog.
			latestAlert().dismiss();
			type(form, (Integer) step[1], (String) step[2]);
		}
		// The password fields take only letters, digits and '_'.
		type(form, R.id.editTextPassword, "sea-view123");
		// The whole input is refused, leaving "" rather than "seaview123" with only the hyphen
		// dropped.
		assertEquals("", ((EditText) form.findViewById(R.id.editTextPassword)).getText().toString());
	}

	/**
	 * Sets ANDROID_ID before building the screen so it sees the given device, then returns right
	 * after Submit, leaving callers to wait for the outcome.
	 */
	static UniqueidActivity submitUniqueId(String uniqueId, String device) {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, device);
		UniqueidActivity screen = Robolectric.buildActivity(UniqueidActivity.class).setup().get();
		type(screen, R.id.editTextuniqueid, uniqueId);
		screen.findViewById(R.id.buttonuniqueidsubmite).performClick();
		return screen;
	}

	@Test
	public void uniqueIdVerifiesUpToTheDeviceLimit() {
		submitUniqueId("", "tablet-1");
		// The empty id is refused before any request, so no wait is needed.
		assertEquals("Please enter Unique ID", alertMessage());

		String uniqueId = newAccount()[0];
		// tablet-1 comes back a third time and still verifies, so a known device is not counted
		// again; two distinct devices fill the limit that tablet-3 then exceeds.
		for (String device : new String[] { "tablet-1", "tablet-2", "tablet-1" }) {
			UniqueidActivity screen = submitUniqueId(uniqueId, device);
			// peek waits without consuming the intent; getNextStartedActivity then takes it.
			waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
			Intent next = shadowOf(screen).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
			assertEquals("Unique Id successfully verified ", ShadowToast.getTextOfLatestToast());
			// The verified id is stored under the "Uniquid" preference key.
			assertEquals(uniqueId, Utils.SharedPreferencesContain(screen, "Uniquid"));
		}

		submitUniqueId(uniqueId, "tablet-3");
		waitForAlert("You have registered max no of device in this account");
		submitUniqueId("NOSUCHID", "tablet-1");
		waitForAlert("Unique id not found");
	}

	@Test
	public void adminLoginMeetsTheExpiredTrial() throws Exception {
		String[] account = verifiedAccount();
		ActivityController<AdminLoginActivity> screen = Robolectric.buildActivity(AdminLoginActivity.class).setup();
		AdminLoginActivity login = screen.get();
		login.findViewById(R.id.buttonAdminLogin).performClick();
		// Empty fields are refused in order, username before password, with no request.
		assertEquals("Please enter UserName", alertMessage());
		type(login, R.id.editTextUsername, account[1]);
		login.findViewById(R.id.buttonAdminLogin).performClick();
		assertEquals("Please enter Password", alertMessage());

		type(login, R.id.editTextPassword, "wrong-password");
		login.findViewById(R.id.buttonAdminLogin).performClick();
		// Rotating mid-request keeps the same instance, so the reply's alert still reaches the
		// screen under test.
		rotate(screen);
		assertSame(login, screen.get());
		waitForAlert("Ckeck Your Login Credentials");

		// account[2] is accepted in the username field here, with account[3] as the password.
		type(login, R.id.editTextUsername, account[2]);
		type(login, R.id.editTextPassword, account[3]);
		login.findViewById(R.id.buttonAdminLogin).performClick();
		// Correct credentials reach the trial check, and OK on its alert finishes the login
		// screen.
		waitForAlert("Your trial period has expired, Please contact support@vendor.example for getting full version");
		latestAlert().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(login::isFinishing);

		unreachable("LOGIN", () -> {
			Activity again = Robolectric.buildActivity(AdminLoginActivity.class).setup().get();
			type(again, R.id.editTextUsername, account[1]);
			type(again, R.id.editTextPassword, account[3]);
			again.findViewById(R.id.buttonAdminLogin).performClick();
			// With the login request failing, the server-error alert replaces the credential one.
			waitForAlert("Server error please try again");

			// Offline, the warning's OK closes the screen that showed it, not the one opened last.
			Activity other = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
			// Clearing the active network makes the connectivity check fail before any request.
			shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
					.setActiveNetworkInfo(null);
			again.findViewById(R.id.buttonAdminLogin).performClick();
			assertEquals("Check Your Internet Connection", alertMessage());
			latestAlert().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
			waitFor(again::isFinishing);
			assertFalse(other.isFinishing());
		});
	}

	@Test
	public void forgotPasswordSendsTheResetLinkToRegisteredEmailsOnly() {
		String[] account = newAccount();
		ActivityController<ForgotPasswordActivity> controller = Robolectric.buildActivity(ForgotPasswordActivity.class).setup();
		ForgotPasswordActivity screen = controller.get();
		type(screen, R.id.editTextUsername, "not-an-email");
		screen.findViewById(R.id.buttonSubmit).performClick();
		// The address format is checked locally, so the alert is read at once.
		assertEquals("Please enter a Valid Email", alertMessage());

		type(screen, R.id.editTextUsername, "nobody@hotel.example");
		screen.findViewById(R.id.buttonSubmit).performClick();
		// Rotation during the lookup keeps the instance, as in the login test.
		rotate(controller);
		assertSame(screen, controller.get());
		waitForAlert("e-mail address you entered could not be found");

		// account[2] is the registered email, so the reset link is sent.
		type(screen, R.id.editTextUsername, account[2]);
		screen.findViewById(R.id.buttonSubmit).performClick();
		waitForAlert("A link to reset your password has been sent. Please check your email");
		latestAlert().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// OK on the success alert finishes the screen.
		waitFor(screen::isFinishing);
	}
}

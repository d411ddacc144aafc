/*
 * Checks the admin reporting screens against feedback posted straight to the server: the graph
 * menu, the per-option chart, the customers who chose an option, and the suggestion list.
 * accountWithFeedback seeds four known answers, so every count and row below follows from them.
 * openMenu and openChart build the screens, while unreachable and pointed blocks exercise the
 * failure alerts. Lists and charts fill asynchronously, so each check first waits for an adapter
 * or a child view.
 */
package com.cyvavex.dynamicfeedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavex.dynamicfeedback.helper.FeedBackHelper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;

import org.achartengine.GraphicalView;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.FeedbackServer;

/**
 * The graph menu, the chart, the rated customers and the suggestions, behind the admin login's
 * trial check: started with a verified "Uniquid".
 */
public class AdminJobsTest extends JobTest {

	/** A verified account with four feedbacks: Food rated 0, 1, 1 and 3, two of them with a suggestion. */
	static String accountWithFeedback() throws Exception {
		String uniqueId = verifiedAccount()[0];
		// Food holds option indexes, so the chart counts become {1, 2, 0, 1}; empty Suggestion
		// strings keep Ravi and John off the suggestion list.
		String[][] guests = { { "Asha", "9000000001", "0", "Quieter rooms" }, { "Ravi", "9000000002", "1", "" },
				{ "Meera", "9000000003", "1", "Late checkout" }, { "John", "9000000004", "3", "" } };
		for (String[] guest : guests) {
			JSONObject answer = new JSONObject();
			answer.put("Name", guest[0]);
			answer.put("Contact Number", guest[1]);
			answer.put("Email", guest[0].toLowerCase() + "@guest.example");
			answer.put("Food", guest[2]);
			answer.put("Service", "0");
			answer.put("Suggestion", guest[3]);
			// Posting through FeedBackHelper stores each answer under the id without opening the
			// form.
			new FeedBackHelper(null).postingData(uniqueId, answer.toString());
		}
		return uniqueId;
	}

	static Graph_Menu_Activity openMenu() {
		Graph_Menu_Activity menu = Robolectric.buildActivity(Graph_Menu_Activity.class).setup().get();
		// The menu fills its list asynchronously, so callers get the menu only once the adapter is
		// set.
		waitFor(() -> menu.graphmenulist.getAdapter() != null);
		return menu;
	}

	@Test
	public void graphMenuListsRatedFieldsAndClearsData() throws Exception {
		String uniqueId = accountWithFeedback();
		Graph_Menu_Activity menu = openMenu();
		assertEquals(View.VISIBLE, menu.btnCleardata.getVisibility());
		// The two rated fields, Food and Service, each get a menu row.
		assertEquals(2, menu.graphmenulist.getAdapter().getCount());
		// getView builds row 0 directly, so no list layout is needed.
		View food = menu.graphmenulist.getAdapter().getView(0, null, menu.graphmenulist);
		TextView foodButton = food.findViewById(R.id.buttonGraphMenu);
		assertEquals("Food", foodButton.getText().toString());
		foodButton.performClick();
		Intent chart = shadowOf(menu).getNextStartedActivity();
		assertEquals(GraphActivity.class.getName(), chart.getComponent().getClassName());
		// The chart receives the rating options as one comma-joined string.
		assertEquals("Excellent,Good,Average,Poor", chart.getStringExtra("fields"));
		menu.btnsuggestions.performClick();
		assertEquals(SuggestionActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		unreachable("CLEARDUMMYDATA", () -> {
			menu.btnCleardata.performClick();
			latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitForAlert("Server error please try again");
			// A failed clear leaves the menu open.
			assertFalse(menu.isFinishing());
		});
		// The server-error alert is dismissed before the real clear so that latestAlert finds the
		// confirmation.
		latestAlert().dismiss();
		menu.btnCleardata.performClick();
		assertEquals("Are you sure you want to clear the data ?", alertMessage());
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "Successfully data cleared".equals(ShadowToast.getTextOfLatestToast()));
		// A successful clear finishes the menu and restarts it, and the stored answers are gone.
		assertTrue(menu.isFinishing());
		assertEquals(Graph_Menu_Activity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertTrue(FeedbackServer.answers(uniqueId).isEmpty());
		Graph_Menu_Activity reloaded = openMenu();
		// Once cleared, the status reads "1" and the clear button is hidden.
		assertEquals("1", reloaded.cleardataStatus);
		assertEquals(View.GONE, reloaded.btnCleardata.getVisibility());

		unreachable("GRAPHMENU", () -> {
			Robolectric.buildActivity(Graph_Menu_Activity.class).setup();
			waitForAlert("No Values for displaying the graph");
		});
	}

	static GraphActivity openChart(String field) {
		// menulabel names the field to chart, and fields carries its option labels.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GraphActivity.class)
				.putExtra("menulabel", field).putExtra("fields", "Excellent,Good,Average,Poor");
		return Robolectric.buildActivity(GraphActivity.class, intent).setup().get();
	}

	@Test
	public void chartShowsEachOptionsShareAndATapOpensItsCustomers() throws Exception {
		accountWithFeedback();
		GraphActivity graph = openChart("Food");
		LinearLayout container = graph.findViewById(R.id.chart_container);
		waitFor(() -> container.getChildCount() > 0);
		// Ratings 0, 1, 1 and 3 count once for Excellent, twice for Good, never for Average and
		// once for Poor.
		assertArrayEquals(new int[] { 1, 2, 0, 1 }, graph.ratedcount);
		assertEquals("4", graph.totalRatedCustomer);
		// Each share is the count over the total of 4: 1/4 = 25, 2/4 = 50, then 0 and 25 percent.
		assertArrayEquals(new double[] { 25, 50, 0, 25 }, graph.count, 0.01);

		GraphicalView chart = (GraphicalView) container.getChildAt(0);
		// Idling lets the chart get measured, so getWidth and getHeight are non-zero.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Bar 1 stands at x = 1 of -0.5..4, within the margins {top 60, left 60, bottom 100, right 30}.
		float x = 60 + (chart.getWidth() - 90) * 1.5f / 4.5f;
		// For a 480-pixel-wide chart, x = 60 + 390 × 1.5/4.5 = 190; y lies 5 px above the bottom
		// margin, inside the base of the 50% bar.
		float y = chart.getHeight() - 100 - 5;
		long now = SystemClock.uptimeMillis();
		// A down and then an up 50 ms later form a tap, and idling afterwards runs the click
		// handler.
		chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		Intent customers = shadowOf(graph).getNextStartedActivity();
		assertEquals(ListRatedCustomerActivity.class.getName(), customers.getComponent().getClassName());
		assertEquals("Food", customers.getStringExtra("graph_field"));
		// values carries the tapped bar's index, 1 for Good.
		assertEquals(1, customers.getIntExtra("values", -1));

		unreachable("GRAPHCOUNT", () -> {
			openChart("Food");
			waitForAlert("No Values");
		});
		unreachable("GRAPHNOCOUNT", () -> {
			LinearLayout chartOnly = openChart("Food").findViewById(R.id.chart_container);
			waitFor(() -> chartOnly.getChildCount() > 0);
			// The chart still draws, and every shown dialog is scanned because this alert may not
			// be the latest one.
			assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(shown -> shown.isShowing()
					&& "No Records Found".equals(String.valueOf(shadowOf((AlertDialog) shown).getMessage()))));
		});

		// A fresh verified account has no feedback, so the chart refuses with its own alert.
		verifiedAccount();
		openChart("Food");
		waitForAlert("No FeedBack to Show");
	}

	@Test
	public void ratedCustomersAreListedAndCalled() throws Exception {
		accountWithFeedback();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListRatedCustomerActivity.class)
				.putExtra("graph_field", "Food").putExtra("values", 1);
		ListRatedCustomerActivity list = Robolectric.buildActivity(ListRatedCustomerActivity.class, intent).setup().get();
		waitFor(() -> list.Cus_list.getAdapter() != null);
		ListView rows = list.Cus_list;
		// values 1 selects the two Good raters, Ravi and Meera, in posting order.
		assertEquals(2, rows.getAdapter().getCount());
		// Idling lays the list out, so getChildAt returns row views.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View meera = rows.getChildAt(1);
		assertEquals("Meera", ((TextView) meera.findViewById(R.id.txtname)).getText().toString());
		assertEquals("meera@guest.example", ((TextView) meera.findViewById(R.id.txtmail)).getText().toString());

		// A tap calls the row's number directly with ACTION_CALL.
		meera.performClick();
		Intent call = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:9000000003", call.getDataString());

		// A long press offers a menu whose first item, Call, dials Ravi.
		rows.getChildAt(0).performLongClick();
		AlertDialog menu = latestAlert();
		assertEquals("Call", menu.getListView().getAdapter().getItem(0).toString());
		shadowOf(menu).clickOnItem(0);
		assertEquals("tel:9000000002", shadowOf(list).getNextStartedActivity().getDataString());

		TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		// With no phone radio, the same tap shows a toast instead of calling.
		shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		meera.performClick();
		assertEquals("Sorry, Call facility not available for the device", ShadowToast.getTextOfLatestToast());

		unreachable("RATERCUSTOMERDETAILS", () -> {
			Robolectric.buildActivity(ListRatedCustomerActivity.class, intent).setup();
			waitForAlert("No Records Found");
		});
	}

	@Test
	public void suggestionsListTheFeedbackThatCarriesOne() throws Exception {
		accountWithFeedback();
		SuggestionActivity suggestions = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
		waitFor(() -> suggestions.suggestlist.getAdapter() != null);
		// Only Asha's and Meera's answers carry suggestions, and Meera's is second.
		assertEquals(2, suggestions.suggestlist.getAdapter().getCount());
		View row = suggestions.suggestlist.getAdapter().getView(1, null, suggestions.suggestlist);
		assertEquals("Meera", ((TextView) row.findViewById(R.id.txtname)).getText().toString());
		assertEquals("9000000003", ((TextView) row.findViewById(R.id.textviewnumber)).getText().toString());
		assertEquals("Late checkout", ((TextView) row.findViewById(R.id.txtsuggestion)).getText().toString());

		// A fresh account without feedback yields No Records Found rather than an empty list.
		verifiedAccount();
		Robolectric.buildActivity(SuggestionActivity.class).setup();
		waitForAlert("No Records Found");

		unreachable("SUGGESTION", () -> {
			Robolectric.buildActivity(SuggestionActivity.class).setup();
			waitForAlert("Server Issue");
		});
		latestAlert().dismiss();

		// Port 0 lets the system pick a free port, which is read back for the URL below.
		HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		empty.createContext("/", exchange -> {
			// A length of -1 sends a 200 with no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		empty.start();
		// pointed sends the SUGGESTION request to this server, and the empty reply is handled like
		// an unreachable one.
		pointed("SUGGESTION", "http://127.0.0.1:" + empty.getAddress().getPort() + "/welcome/get_full_data", () -> {
			Robolectric.buildActivity(SuggestionActivity.class).setup();
			waitForAlert("Server Issue");
		});
		// stop(0) closes the server without waiting for exchanges.
		empty.stop(0);
	}
}

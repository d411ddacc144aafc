/*
 * Fills and submits the customer feedback form built from a server-sent field list, checking the
 * widgets it creates, the validation order and the JSON it posts. Building FeedBackActivity first
 * shows the trial alert. openForm dismisses that alert and runs GetFeedbackForm itself, then waits
 * until the rating groups exist as a sign the form is built.
 */
package com.cyvavex.dynamicfeedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import com.cyvavex.dynamicfeedback.helper.FeedbackJsonParser;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.FeedbackServer;

/** The customer's feedback form, behind the trial check. */
public class FeedbackFormTest extends JobTest {

	/** Opens the form: the serial-number request meets the refused trial, then the form loads behind it. */
	static FeedBackActivity openForm() {
		FeedBackActivity form = behindTheTrial();
		form.new GetFeedbackForm().execute("");
		waitFor(() -> !form.allRgs.isEmpty());
		return form;
	}

	static FeedBackActivity behindTheTrial() {
		FeedBackActivity form = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		waitForAlert("Your trial period has expired, Please contact support@feedback.example for getting full version");
		latestAlert().dismiss();
		return form;
	}

	static void submit(FeedBackActivity form) {
		// The submit control is the last child of ll.
		form.ll.getChildAt(form.ll.getChildCount() - 1).performClick();
	}

	@Test
	public void customerFillsEveryKindOfFieldAndTheAnswersArePosted() throws Exception {
		String uniqueId = verifiedAccount()[0];
		FeedBackActivity form = openForm();
		// The loaded form holds three text boxes, one birthday and one anniversary date, one
		// spinner, four check boxes and one text area.
		assertEquals(3, form.allEdtValues.size());
		assertEquals(1, form.allEdtbirthdaydateValues.size());
		assertEquals(1, form.allEdtanniversarydateValues.size());
		assertEquals(1, form.allspinner.size());
		assertEquals(4, form.allcheckbox.size());
		assertEquals(1, form.allEditArea.size());

		form.allEdtValues.get(0).setText("Asha Menon");
		form.allEdtValues.get(1).setText("9876543210");
		form.allEdtValues.get(2).setText("asha@guest.example");
		form.allEdtbirthdaydateValues.get(0).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so 2 is March: the date shows as 05-03-1990 and posts as
		// 1990-03-05.
		picker.updateDate(1990, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> form.allEdtbirthdaydateValues.get(0).getText().toString().equals("05-03-1990"));
		// Clicking option 1 of Food and option 3 of Service posts "1" and "3", the option indexes.
		form.allRgs.get(0).getChildAt(1).performClick();
		form.allRgs.get(1).getChildAt(3).performClick();
		form.allspinner.get(0).setSelection(1);
		// Check boxes 1 and 3 post their labels joined by a comma, as "Spa,Gym".
		form.allcheckbox.get(1).performClick();
		form.allcheckbox.get(3).performClick();
		form.allEditArea.get(0).setText("More vegetarian dishes");
		submit(form);
		waitForAlert("Thank you for taking the time to provide us with your valuable feedback.");

		List<String> answers = FeedbackServer.answers(uniqueId);
		assertEquals(1, answers.size());
		JSONObject answer = new JSONObject(answers.get(0));
		assertEquals("Asha Menon", answer.getString("Name"));
		assertEquals("9876543210", answer.getString("Contact Number"));
		assertEquals("asha@guest.example", answer.getString("Email"));
		assertEquals("1990-03-05", answer.getString("Birthday"));
		// The untouched anniversary date posts "0".
		assertEquals("0", answer.getString("Anniversary"));
		assertEquals("1", answer.getString("Food"));
		assertEquals("3", answer.getString("Service"));
		assertEquals("Leisure", answer.getString("Purpose of Visit"));
		assertEquals("Spa,Gym", answer.getString("Facilities Used"));
		assertEquals("More vegetarian dishes", answer.getString("Suggestion"));

		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// OK on the thanks alert finishes the form and opens a new one.
		waitFor(form::isFinishing);
		assertEquals(FeedBackActivity.class.getName(),
				shadowOf(form).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void submitAsksForEachTextboxThenEachRating() {
		verifiedAccount();
		FeedBackActivity form = openForm();
		String[] alerts = { "Please enter Name", "Please enter Contact Number", "Please enter Email",
				"Please Select Food Rating", "Please Select Service Rating" };
		// Submit stops at the first empty field: the three text boxes in order, then the two
		// rating groups.
		for (int i = 0; i < alerts.length; i++) {
			submit(form);
			assertEquals(alerts[i], alertMessage());
			latestAlert().dismiss();
			if (i < 3) {
				// " x " is non-blank, so it passes.
				form.allEdtValues.get(i).setText(" x ");
			} else {
				// Rating groups i - 3, that is 0 and then 1, each get their first option.
				form.allRgs.get(i - 3).getChildAt(0).performClick();
			}
		}
		// Whitespace alone counts as empty, so the name alert returns.
		form.allEdtValues.get(0).setText("  ");
		submit(form);
		assertEquals("Please enter Name", alertMessage());
	}

	@Test
	public void aDateAfterARatingTakesThePickedDateAndAFailedRequestSaysNoResponse() throws Exception {
		verifiedAccount();
		FeedBackActivity form = behindTheTrial();
		// The date field's row index, 1, is also the id of the rating's second option.
		form.extras.put("feedback", FeedbackJsonParser.feedbacklistjson("{\"nodes\":[{\"node\":["
				+ "{\"fieldtype\":\"radio\",\"field_values\":\"Good,Poor\",\"labels\":\"Food\",\"heading_position\":\"\"},"
				+ "{\"fieldtype\":\"birthdate\",\"field_values\":\"\",\"labels\":\"Birthday\",\"heading_position\":\"\"}]}]}", form));
		// activityDone builds the form from the parsed list placed under "feedback" in extras.
		form.activityDone();
		waitFor(() -> !form.allEdtbirthdaydateValues.isEmpty());
		form.allEdtbirthdaydateValues.get(0).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 1 is February, so the field must show 28-02-1990, the picked date.
		picker.updateDate(1990, 1, 28);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> form.allEdtbirthdaydateValues.get(0).getText().toString().equals("28-02-1990"));

		unreachable("FEEDBACKCREATION", () -> {
			behindTheTrial().new GetFeedbackForm().execute("");
			// With the form request failing, the alert reads No Response.
			waitForAlert("No Response");
		});
	}
}

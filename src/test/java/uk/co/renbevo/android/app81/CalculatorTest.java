/*
 * Tests the calculator screens end to end and the private award calculations directly. The screen
 * tests type values into a form, press calculate and read the formatted results on the screen that
 * opens, then check the intents that the contact buttons start. The calculation test calls
 * calcRedundancy and calcCompensation by reflection and reads the award fields they set. These
 * assertions fix that a weekly pay above 400 counts as 400 and that years beyond 20 add nothing.
 */
package uk.co.renbevo.android.app81;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class CalculatorTest extends AppTestBase {
	@Test
	public void redundancyAndCompensationResultScreens() throws Exception {
		// openMore launches the app afresh and opens the Calculator row, from which both forms are
		// reached.
		Activity home = openMore("Calculator");
		Activity redundancy = click(home, R.id.btn_redundancy);
		enter(redundancy, "30", "10", "500");
		Activity result = click(redundancy, R.id.btn_calculate);
		// 3600 is nine weeks at 400: the 500 entered counts only as 400.
		assertEquals("\u00A33600.00", text(result, R.id.et_result));

		Activity compensation = click(home, R.id.btn_unfair_dismissal_comp);
		enter(compensation, "41", "20", "400");
		((EditText)compensation.findViewById(R.id.et_net_weekly_pay)).setText("300");
		((EditText)compensation.findViewById(R.id.et_weeks_wo_pay)).setText("10");
		// The results appear on a new screen, each with a pound sign and two decimals.
		Activity first = click(compensation, R.id.btn_calculate);
		assertEquals("\u00A37800.00", text(first, R.id.et_basic_award));
		// 3000 is the net weekly pay of 300 times the 10 weeks without pay.
		assertEquals("\u00A33000.00", text(first, R.id.et_compensatory_award));
		assertEquals("\u00A3300.00", text(first, R.id.et_loss_of_employment_rights));
		Activity total = click(first, R.id.btn_next);
		// The total adds the three figures from the first screen: 7800 + 3000 + 300 = 11100.
		assertEquals("\u00A311100.00", text(total, R.id.et_total_award));

		// The email button starts a chooser whose wrapped intent carries the address; the call
		// button starts a tel: intent.
		total.findViewById(R.id.btn_email).performClick();
		Intent mail = shadowOf(total).getNextStartedActivity();
		assertEquals("employment@lawfirm.example", ((Intent)mail.getParcelableExtra(Intent.EXTRA_INTENT)).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		total.findViewById(R.id.btn_tel).performClick();
		assertEquals("tel:+440000000000", shadowOf(total).getNextStartedActivity().getDataString());
	}

	/**
	 * Every rejected entry must show the missing_values alert and start no activity.
	 */
	@Test
	public void missingOrImpossibleEntriesShowTheDialog() throws Exception {
		Activity redundancy = click(openMore("Calculator"), R.id.btn_redundancy);
		// Empty fields are the first case rejected.
		redundancy.findViewById(R.id.btn_calculate).performClick();
		assertEquals(redundancy.getString(R.string.missing_values), latestAlert());
		// Thirty years of service at age 30 is impossible, and the second age does not fit in an
		// int, yet both give the same alert as empty fields.
		for (String age : new String[] { "30", "99999999999" }) {
			enter(redundancy, age, "30", "400");
			// Clears the recorded alerts so that latestAlert reads the one this click shows.
			ShadowAlertDialog.reset();
			redundancy.findViewById(R.id.btn_calculate).performClick();
			assertEquals(redundancy.getString(R.string.missing_values), latestAlert());
		}
		// No rejected entry may reach the result screen.
		assertEquals(null, shadowOf(redundancy).getNextStartedActivity());
	}

	@Test
	public void basicAwardFollowsTheAgeBands() throws Exception {
		launch();
		// The calculator is built on its own, after launch has run the app's start-up.
		ScreenCalculator calculator = Robolectric.buildActivity(ScreenCalculator.class).setup().get();
		// 450 is 1.5 weeks at 300 for 3 years, half a week each at that age; one year of service
		// gives 0.
		assertEquals(450, redundancy(calculator, 20, 3, 300));
		assertEquals(0, redundancy(calculator, 20, 1, 300));
		assertEquals(4000, redundancy(calculator, 35, 10, 400));
		// 3600 against 4000 at age 35: nine weeks rather than ten, because the ten years back from
		// age 30 include years at the lower rate.
		assertEquals(3600, redundancy(calculator, 30, 10, 400));
		// 4800 is 12 weeks at 400, not at the 500 given.
		assertEquals(4800, redundancy(calculator, 45, 10, 500));
		assertEquals(6000, redundancy(calculator, 60, 10, 400));
		// Age 41 with 20 years and with 25 years both give 19.5 weeks, so service past 20 years
		// adds nothing.
		assertEquals(7800, redundancy(calculator, 41, 20, 400));
		assertEquals(7800, redundancy(calculator, 41, 25, 400));
		// 12000 is 30 weeks at 400, that is 20 years at one and a half weeks each.
		assertEquals(12000, redundancy(calculator, 64, 30, 400));

		Method compensation = ScreenCalculator.class.getDeclaredMethod("calcCompensation", int.class, int.class, int.class, int.class, int.class);
		compensation.setAccessible(true);
		// The arguments are age, years, weekly pay, net weekly pay and weeks without pay, in the
		// order the screen test enters them.
		compensation.invoke(calculator, 41, 20, 400, 300, 10);
		assertEquals(7800, field(calculator, "basicAward"));
		// Unlike redundancy, one year earns a basic award here (one week at 400), and 1000 times
		// 100 weeks is held to 68400; the total also adds the fixed 300 for loss of rights.
		compensation.invoke(calculator, 30, 1, 400, 1000, 100);
		assertEquals(400, field(calculator, "basicAward"));
		assertEquals(68400, field(calculator, "compensatoryAward"));
		assertEquals(400 + 68400 + 300, field(calculator, "totalAward"));
	}

	/**
	 * Calls the private method for its side effect and returns the basicAward field it sets.
	 */
	private static int redundancy(ScreenCalculator calculator, int age, int years, int pay) throws Exception {
		Method m = ScreenCalculator.class.getDeclaredMethod("calcRedundancy", int.class, int.class, int.class);
		m.setAccessible(true);
		m.invoke(calculator, age, years, pay);
		return field(calculator, "basicAward");
	}

	/**
	 * getInt throws unless the field is an int or a type that widens to int.
	 */
	private static int field(ScreenCalculator calculator, String name) throws Exception {
		java.lang.reflect.Field f = ScreenCalculator.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(calculator);
	}

	/**
	 * Fills the three fields that both forms share.
	 */
	private static void enter(Activity screen, String age, String years, String pay) {
		((EditText)screen.findViewById(R.id.et_age)).setText(age);
		((EditText)screen.findViewById(R.id.et_years_service)).setText(years);
		((EditText)screen.findViewById(R.id.et_weekly_pay)).setText(pay);
	}
}

/*
 * Tests the survey prompt through stored preferences: the start time key marks when the waiting
 * interval began, and the refusals key counts clicks on No Thanks. restartAfterTheInterval
 * backdates the start time by thirty days and recreates the activity so the prompt is due. Setup
 * accepts the terms in every test. The tests cover the first start time being written, Yes opening
 * the survey URL, three refusals ending the prompts, and redeeming a code after returning from the
 * browser.
 */
package com.dorrerex.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dorrerex.jump.analytics.AndroidSurveyManager;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class SurveyTest {
	private static final String START_TIME = "SP_SPAM_START_TIME";
	private static final String REFUSALS = "SP_NUM_SPAM_TIMES";
	/**
	 * 30 × 24 × 60 × 60 × 1000 = 2,592,000,000, above the int maximum, so the long 30L keeps the
	 * product from overflowing.
	 */
	private static final long MONTH_MS = 30L * 24 * 60 * 60 * 1000;

	/**
	 * The app's own preferences file, so values written here are read at the next recreate.
	 */
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences("com.dorrerex.jump.FILE_KEY", Context.MODE_PRIVATE);
	private Device device;

	@Before
	public void startAndAccept() {
		device = Device.start();
		device.frames(5);
		device.click("Accept");
	}

	@After
	public void stop() {
		device.stop();
	}

	/** Starts again with a start time a month old, as after the interval. */
	private void restartAfterTheInterval() {
		// commit writes synchronously, so the recreate that follows reads the backdated time.
		prefs.edit().putLong(START_TIME, System.currentTimeMillis() - MONTH_MS).commit();
		device.recreate();
		device.frames(3);
	}

	private String dialogTitle() {
		Dialog dialog = device.openDialog();
		// Returns null when no dialog is open, so the tests can compare titles directly.
		return dialog == null ? null : shadowOf((AlertDialog) dialog).getTitle().toString();
	}

	@Test
	public void theRequestShowsAfterTheIntervalAndYesOpensTheSurveyForGood() {
		// The terms were accepted at this start, after the menu showed: no start time yet.
		assertEquals(-1, prefs.getLong(START_TIME, -1));
		device.recreate();
		// The first recreate after acceptance writes a start time; the next one must keep it and
		// show no prompt before the interval.
		long start = prefs.getLong(START_TIME, -1);
		assertTrue(start > 0);
		device.recreate();
		assertEquals(start, prefs.getLong(START_TIME, -1));
		assertNull(device.openDialog());

		restartAfterTheInterval();
		assertEquals("Survey", dialogTitle());
		device.click("Yes");
		ShadowActivity.IntentForResult browser = shadowOf(device.activity()).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_VIEW, browser.intent.getAction());
		assertEquals(AndroidSurveyManager.SURVEY_URL, browser.intent.getDataString());
		// The same request code the last test passes to onActivityResult.
		assertEquals(1337, browser.requestCode);

		restartAfterTheInterval();
		// After Yes, no prompt comes back even when another interval has passed.
		assertNull(device.openDialog());
	}

	@Test
	public void noThanksCountsARefusalAndRestartsTheIntervalAndThreeStopTheAsking() {
		for (int refusals = 1; refusals <= 3; refusals++) {
			restartAfterTheInterval();
			assertEquals("Survey", dialogTitle());
			long clicked = System.currentTimeMillis();
			device.click("No Thanks");
			assertNull(device.openDialog());
			assertEquals(refusals, prefs.getInt(REFUSALS, -1));
			// Each refusal restarts the interval from the click or later.
			assertTrue(prefs.getLong(START_TIME, -1) >= clicked);
		}
		restartAfterTheInterval();
		// After the third refusal, no prompt shows even when one is due.
		assertNull(device.openDialog());
	}

	@Test
	public void theSurveyCodeFromTheBrowserAddsTheCreditsAndAWrongOneAsksAgain() {
		restartAfterTheInterval();
		device.click("Yes");
		Intent browser = shadowOf(device.activity()).getNextStartedActivityForResult().intent;
		// A cancelled browser result still brings the code dialog.
		shadowOf(device.activity()).receiveResult(browser, Activity.RESULT_CANCELED, null);
		device.frames(2);
		assertEquals("Redeem Survey Code", dialogTitle());

		device.type("12345");
		device.click("Redeem");
		assertEquals("The code you entered is incorrect", ShadowToast.getTextOfLatestToast());
		// A wrong code leaves the dialog open and adds no credits.
		assertEquals("Redeem Survey Code", dialogTitle());
		assertEquals(0, device.game().getBankedCredits());

		device.type(AndroidSurveyManager.SURVEY_CODE);
		device.click("Redeem");
		assertNull(device.openDialog());
		// The right code adds 25 credits, which remain after a recreate.
		assertEquals(25, device.game().getBankedCredits());
		device.recreate();
		assertEquals(25, device.game().getBankedCredits());
		assertNull(device.openDialog());
	}

	@Test
	public void aPendingSurveyCodeDialogShowsAgainAfterRecreateAndCancelClosesIt() {
		// Calls onActivityResult directly with the survey request code, without going through the
		// Yes button.
		device.activity().onActivityResult(1337, Activity.RESULT_CANCELED, null);
		device.frames(2);
		Dialog before = device.openDialog();
		device.recreate();
		assertEquals("Redeem Survey Code", dialogTitle());
		// The recreated activity shows a new dialog instance with the same title.
		assertNotSame(before, device.openDialog());

		device.click("Cancel");
		assertNull(device.openDialog());
		device.recreate();
		assertNull(device.openDialog());
		assertEquals(0, device.game().getBankedCredits());
	}
}

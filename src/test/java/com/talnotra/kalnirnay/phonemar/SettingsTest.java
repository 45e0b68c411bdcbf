/*
 * Robolectric tests that click the Personalize screen's buttons and the settings screens it
 * starts, then check the results in the app's SQLite database (read through TestScreens.query), in
 * MyPersistentData, in AlarmManager's scheduled alarms and in started intents. The open helper
 * checks which activity Personalize asked for and builds it from that same intent. The onlyAlarm
 * and minuteOfDay helpers check that exactly one alarm is scheduled and return its time of day.
 * Before each test, openMyKalnirnay creates the database and then builds a new Personalize.
 */
package com.talnotra.kalnirnay.phonemar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

/* My Kalnirnay (Personalize) and its settings screens, on the database's 2012 content. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Rebuilt before each test, and used by every helper for finding buttons, reading started
	 * intents, opening the database and getting the alarm service.
	 */
	private Personalize personalize;

	@Before
	public void openMyKalnirnay() throws Exception {
		// The database is created before any activity is built, so Personalize and the screens it
		// opens have their tables to read.
		new DataBaseHelper(RuntimeEnvironment.getApplication()).createDataBase();
		personalize = Robolectric.buildActivity(Personalize.class).setup().get();
	}

	@Test
	public void fontSizeIsStoredPreselectedAndUsedByTextScreen() {
		Dialog dialog = openFontDialog();
		// Normal is expected to be preselected when no size has been chosen yet.
		assertTrue(((RadioButton) dialog.findViewById(R.id.normalRadio)).isChecked());
		dialog.findViewById(R.id.largeRadio).performClick();
		dialog.findViewById(R.id.fontSizeOkBtn).performClick();

		assertFalse(dialog.isShowing());
		// Large is stored as 26, the value the text screen later applies.
		assertEquals(26, new MyPersistentData(personalize).getFontSize());
		Dialog again = openFontDialog();
		assertTrue(((RadioButton) again.findViewById(R.id.largeRadio)).isChecked());
		assertFalse(((RadioButton) again.findViewById(R.id.normalRadio)).isChecked());
		Event_to_remind text = Robolectric.buildActivity(Event_to_remind.class).setup().get();
		// getTextSize returns pixels, so the stored 26 is multiplied by scaledDensity before
		// comparing, within 0.01.
		assertEquals(26 * text.getResources().getDisplayMetrics().scaledDensity,
				((TextView) text.findViewById(R.id.purnima)).getTextSize(), 0.01f);
	}

	@Test
	public void reminderTimeIsStoredAndSetRemindersRescheduled() throws Exception {
		// One Purnima moved past today, so that its reminder can ring; the others stay in 2012.
		db().execSQL("update events set date='1/9/2099' where rowid=10");
		// Checking Purnima schedules exactly one alarm, for the 2099 row only, at the default 7:00
		// (7 * 60 = 420 minutes).
		open("Events to remind", Event_to_remind.class).findViewById(R.id.radiopurnima).performClick();
		assertEquals(7 * 60, minuteOfDay(onlyAlarm()));

		ResetReminder reset = open("Reminder time", ResetReminder.class);
		// ResetReminder opens a TimePickerDialog when it starts, so the latest dialog is that
		// picker.
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(18, 45);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("18:45", ((TextView) reset.findViewById(R.id.timeTV)).getText().toString());
		TestScreens.button(reset, "Save").performClick();
		// Save finishes the activity only after other work completes. The loop idles the main
		// looper every 10 ms, up to 500 times (about 5 s), until the activity finishes.
		for (int i = 0; i < 500 && !reset.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertTrue(reset.isFinishing());
		// Hour and minute are joined with '|' so both columns are checked in one query.
		assertEquals("18|45", TestScreens.query("select reminder_hr||'|'||reminder_min from usersettings"));
		ScheduledAlarm alarm = onlyAlarm();
		// 18:45 gives 18 * 60 + 45 = 1125 minutes, which shows the old 7:00 alarm was replaced
		// rather than added to.
		assertEquals(18 * 60 + 45, minuteOfDay(alarm));
		// getIntExtra returns 0 when monthId is absent, so a missing extra fails this check.
		assertEquals(1, shadowOf(alarm.operation).getSavedIntent().getIntExtra("monthId", 0));
		// Past 2012 dates get no alarm but keep their reminder.
		assertEquals("16", TestScreens.query("select count(*) from events where reminderset=1"));
	}

	@Test
	public void reminderTimeCancelStoresNothing() {
		ResetReminder reset = open("Reminder time", ResetReminder.class);
		// The hour is shown without zero padding: "7:00", compared with "18:45" above.
		assertEquals("7:00", ((TextView) reset.findViewById(R.id.timeTV)).getText().toString());
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(9, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestScreens.button(reset, "Cancel").performClick();

		assertTrue(reset.isFinishing());
		// The 9:05 chosen before Cancel must not reach the database; the default stays 7|0.
		assertEquals("7|0", TestScreens.query("select reminder_hr||'|'||reminder_min from usersettings"));
	}

	@Test
	public void religionIsStoredPreselectedFiltersEventsAndHomeOpensThisAppsMonth() {
		// Clicking the radio stores the choice at once, with no Save step.
		open("Religion", ReligionSelectionActivity.class).findViewById(R.id.radioParsi).performClick();

		assertEquals("Parsi", TestScreens.query("select preferred_religion from usersettings"));
		// In the 2012 data, three events match the stored religion.
		assertEquals("3", TestScreens.query("select count(*) from events where religion=(select preferred_religion from usersettings)"));
		ReligionSelectionActivity again = open("Religion", ReligionSelectionActivity.class);
		assertTrue(((RadioButton) again.findViewById(R.id.radioParsi)).isChecked());
		TestScreens.button(again, "Home").performClick();
		Intent home = shadowOf(again).getNextStartedActivity();
		assertEquals(MonthActivity_January.class.getName(), home.getComponent().getClassName());
		// The package is checked too, so Home must open this app's January screen and not another
		// app's.
		assertEquals(again.getPackageName(), home.getComponent().getPackageName());
		assertTrue(again.isFinishing());
	}

	@Test
	public void checkingPurnimaSetsItsRemindersKeptOnReopenAndUncheckingClearsThem() {
		open("Events to remind", Event_to_remind.class).findViewById(R.id.radiopurnima).performClick();

		String purnimaDates = "select count(distinct date) from events where event_en like '%Purnima%'";
		// Counting distinct dates checks that every Purnima date has a reminder set.
		assertEquals(TestScreens.query(purnimaDates), TestScreens.query(purnimaDates + " and reminderset=1"));
		// Comparing with the total number of set reminders checks that no other event got one.
		assertEquals(TestScreens.query(purnimaDates), TestScreens.query("select count(*) from events where reminderset=1"));
		Event_to_remind again = open("Events to remind", Event_to_remind.class);
		assertTrue(((android.widget.CheckBox) again.findViewById(R.id.radiopurnima)).isChecked());
		again.findViewById(R.id.radiopurnima).performClick();
		assertEquals("0", TestScreens.query("select count(*) from events where reminderset=1"));
		// Unchecking also disables the eventstoremind row with event_id 1.
		assertEquals("0", TestScreens.query("select enabled from eventstoremind where event_id=1"));
	}

	@Test
	public void eachButtonOpensItsScreenAndAboutUsLinksAndMails() {
		// Pairs of button text and the activity it should start. These activities are only checked
		// through their intents and are never built.
		Object[][] screens = { { "Reminder time", ResetReminder.class },
				{ "Religion", ReligionSelectionActivity.class }, { "Events to remind", Event_to_remind.class },
				{ "Reminders", Reminders_View.class }, { "Notes", Notes_View.class }, { "Help", HelpActivity.class } };
		for (Object[] screen : screens) {
			TestScreens.button(personalize, (String) screen[0]).performClick();
			assertEquals(((Class<?>) screen[1]).getName(),
					shadowOf(personalize).getNextStartedActivity().getComponent().getClassName());
		}

		TestScreens.button(personalize, "About us").performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		about.findViewById(R.id.gotoexpersis).performClick();
		Intent link = shadowOf(personalize).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		// The link must open the URL from the app's string resources.
		assertEquals(personalize.getString(R.string.url), link.getDataString());
		about.findViewById(R.id.mail1).performClick();
		Intent mail = shadowOf(personalize).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The mail intent's first recipient must be the address from the app's string resources.
		assertEquals(personalize.getString(R.string.mail_id_1), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	private Dialog openFontDialog() {
		TestScreens.button(personalize, "Font size").performClick();
		// The font dialog is taken as the latest dialog shown after the click.
		return ShadowDialog.getLatestDialog();
	}

	/* Clicks the named Personalize button and starts the screen it asks for. */
	private <T extends Activity> T open(String name, Class<T> screen) {
		TestScreens.button(personalize, name).performClick();
		Intent intent = shadowOf(personalize).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The activity is built from the same intent Personalize started, so it receives any
		// extras that intent carries.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private SQLiteDatabase db() {
		// Opens a new database handle on each call; callers use it for one statement.
		return new DataBaseHelper(personalize).openDataBase();
	}

	private ScheduledAlarm onlyAlarm() {
		List<ScheduledAlarm> alarms = shadowOf((AlarmManager) personalize.getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms();
		// Fails unless exactly one alarm is scheduled, so extra alarms for the 2012 dates would
		// also fail.
		assertEquals(1, alarms.size());
		return alarms.get(0);
	}

	private static int minuteOfDay(ScheduledAlarm alarm) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(alarm.triggerAtTime);
		// Only the 2099 event should ring, so an alarm in any other year fails here. Uses the
		// default time zone.
		assertEquals(2099, cal.get(Calendar.YEAR));
		return cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
	}
}

/*
 * Tests the day screen TithiDisplay, the note editor and the notes list under Robolectric against
 * the database built from the asset script before each test. A day opens from an intent with ID
 * (day of month) and Month_id. Notes are added through the add-note button, the editor's text
 * field, an optional time picker and Save. The tests then read the note list's adapter, the
 * notepad table and the alarms recorded by the shadow AlarmManager. The context-menu helper lays
 * the window out before a long press, so the list has child rows to press.
 */
package com.talnotra.kalnirnay.phonemar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/* Jobs 5, 6, 7 (day details, a note, the notes list) and the bottom menus of their screens. */
@RunWith(RobolectricTestRunner.class)
public class DayTest {

	private Context context;
	private ShadowAlarmManager alarms;

	@Before
	public void createDatabase() throws Exception {
		context = RuntimeEnvironment.getApplication();
		new DataBaseHelper(context).createDataBase();
		// The shadow keeps every alarm set through the real service, with its trigger time and
		// PendingIntent, for the reminder checks.
		alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void dayShowsBannerTithiIconAndColouredEventsOnItsBackground() {
		// 6 January 2012: its tithi row and two events, one in magenta and one in blue.
		TithiDisplay day = day(6, 1).get();

		TextView banner = day.findViewById(R.id.bannertext);
		assertEquals("शुक्रवार ६ जानेवारी", banner.getText().toString());
		assertEquals(Color.BLUE, banner.getCurrentTextColor());
		List<TextView> texts = tableTexts(day);
		assertEquals("पौष शुद्ध द्वादशी\n", texts.get(0).getText().toString());
		assertEquals("एपिफनी", texts.get(1).getText().toString());
		assertEquals(Color.MAGENTA, texts.get(1).getCurrentTextColor());
		assertEquals("प्रदोष", texts.get(2).getText().toString());
		assertEquals(Color.BLUE, texts.get(2).getCurrentTextColor());
		// The icon is the second child of the row that holds the tithi text.
		ImageView icon = (ImageView) ((ViewGroup) texts.get(0).getParent()).getChildAt(1);
		assertSame(day.getDrawable(R.drawable.ic_pradosh).getConstantState(),
				icon.getDrawable().getConstantState());
		assertEquals(TithiDisplay.PINKINT,
				((ColorDrawable) day.findViewById(R.id.table2).getBackground()).getColor());
	}

	@Test
	public void preferredReligionLeavesOutAnotherReligionsEvent() {
		// Set before the day screen is built, through a connection closed first, so the screen
		// reads the new preference.
		SQLiteDatabase db = new DataBaseHelper(context).openDataBase();
		db.execSQL("update usersettings set preferred_religion='Hindu'");
		db.close();

		List<String> shown = new ArrayList<String>();
		for (TextView tv : tableTexts(day(6, 1).get()))
			shown.add(tv.getText().toString());

		assertTrue(shown.contains("प्रदोष"));
		assertFalse(shown.contains("एपिफनी"));
	}

	@Test
	public void arrowsAndFlingsStepADayAcrossTheMonthsEnd() {
		// Starts on 31 January so that one forward step crosses into February.
		TithiDisplay day = day(31, 1).get();
		TextView banner = day.findViewById(R.id.bannertext);
		ViewGroup bar = (ViewGroup) banner.getParent();

		// In the banner's bar, child 3 steps forward a day and child 1 steps back.
		bar.getChildAt(3).performClick();
		assertEquals("बुधवार १ फेब्रुवारी", banner.getText().toString());
		// A positive dx (rightwards) goes back a day and a negative one goes forward.
		fling(day, 1000f);
		assertEquals("मंगळवार ३१ जानेवारी", banner.getText().toString());
		fling(day, -1000f);
		assertEquals("बुधवार १ फेब्रुवारी", banner.getText().toString());
		bar.getChildAt(1).performClick();
		bar.getChildAt(1).performClick();
		assertEquals("सोमवार ३० जानेवारी", banner.getText().toString());
	}

	@Test
	public void addNoteSavesItAndTheDayListsIt() {
		ActivityController<TithiDisplay> day = day(6, 1);
		// Hour -1 skips the reminder toggle, so no alarm may be set.
		NotepadActivity pad = addNote(day.get(), "Buy sweets", -1, 0);

		Intent back = shadowOf(pad).getNextStartedActivity();
		assertEquals(TithiDisplay.class.getName(), back.getComponent().getClassName());
		assertEquals(6, back.getIntExtra("ID", 0));
		assertEquals(1, back.getIntExtra("Month_id", 0));
		assertTrue(pad.isFinishing());
		assertNull(alarms.getNextScheduledAlarm());
		// Pausing and resuming makes the day reload its list from the notepad table.
		day.pause().resume();
		assertEquals(List.of("Buy sweets"), rows(day.get()));
	}

	@Test
	public void emptyNoteIsRefused() {
		// Text made only of spaces counts as empty: a dialog appears, the editor stays open and
		// nothing is stored.
		NotepadActivity pad = addNote(day(6, 1).get(), "  ", -1, 0);

		assertEquals("Please enter text.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(pad.isFinishing());
		assertEquals(0, noteCount());
	}

	@Test
	public void noteWithReminderSetsAnAlarmAtTheChosenTime() {
		addNote(day(6, 1).get(), "Call home", 18, 30);

		// Formatted in the default time zone, the same one the picker's hour and minute are read
		// in.
		assertEquals(List.of("2012-01-06 18:30"), alarmTimes());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
		assertEquals("Call home", fired.getStringExtra("ReminderText"));
		assertEquals(6, fired.getIntExtra("dateId", 0));
		assertEquals(1, fired.getIntExtra("monthId", 0));
	}

	@Test
	public void daysContextMenuEditsANoteKeepingItsReminderAndDeletesNotesWithTheirAlarms() {
		ActivityController<TithiDisplay> day = day(6, 1);
		addNote(day.get(), "Call home", 18, 30);
		addNote(day.get(), "Pay bill", 9, 5);
		// Reloads the list so both new notes appear as rows.
		day.pause().resume();

		NotepadActivity edit = openEdit(day.get(), 0);
		assertEquals("Call home", ((EditText) edit.findViewById(R.id.edittext)).getText().toString());
		((EditText) edit.findViewById(R.id.edittext)).setText("Call mother");
		TestScreens.button(edit, "Save").performClick();
		day.pause().resume();
		assertEquals(List.of("Call mother", "Pay bill"), rows(day.get()));
		// Editing the text keeps the first note's 18:30 alarm; the list is sorted, so the order of
		// scheduling does not matter.
		assertEquals(List.of("2012-01-06 09:05", "2012-01-06 18:30"), alarmTimes());

		// Two deletions in one visit: the second note's alarm goes as well.
		contextItem(day.get(), 0, 1);
		// The first deletion shifts the remaining note up to row 0, so the same position removes
		// it too.
		contextItem(day.get(), 0, 1);
		assertEquals(List.of(), rows(day.get()));
		assertEquals(0, noteCount());
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void notesViewListsPastNotesAndItsContextMenuEditsAndDeletes() {
		// Both notes fall in 2012, which the test treats as past: the default view and upcoming
		// stay empty, and past lists both.
		addNote(day(6, 1).get(), "Call home", 18, 30);
		addNote(day(1, 2).get(), "Pay bill", -1, 0);
		Notes_View notes = Robolectric.buildActivity(Notes_View.class).setup().get();

		assertEquals(List.of(), rows(notes));
		notes.findViewById(R.id.upcoming).performClick();
		assertEquals(List.of(), rows(notes));
		notes.findViewById(R.id.past).performClick();
		// Notes-list rows carry a datekey, so each reads "date|note".
		assertEquals(List.of("Fri, Jan 06 , 2012|Call home", "Wed, Feb 01 , 2012|Pay bill"), rows(notes));

		// Item 0 on row 1 asks for the edit; the editor's intent names the note's day, month and
		// text, with oneNoteOnClick set to 1.
		contextItem(notes, 1, 0);
		Intent edit = shadowOf(notes).getNextStartedActivity();
		assertEquals(NotepadActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(1, edit.getIntExtra("DATE_ID", 0));
		assertEquals(2, edit.getIntExtra("MONTH_ID", 0));
		assertEquals("Pay bill", edit.getStringExtra("NoteToEdit"));
		assertEquals(1, edit.getIntExtra("oneNoteOnClick", 0));

		// Deleting the first note also cancels its alarm; the second had none, so no alarm is
		// left.
		contextItem(notes, 0, 1);
		assertEquals(List.of("Wed, Feb 01 , 2012|Pay bill"), rows(notes));
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertFalse(notes.sqldb.isOpen()); // each refresh lets its connection go
	}

	@Test
	public void bottomMenusOpenTheirScreens() {
		// Each bottom button starts its screen and finishes the day, so a fresh day is built for
		// each check.
		TithiDisplay day = day(6, 1).get();
		assertOpens(day, "Calmanac", Calmanac.class);
		assertOpens(day(6, 1).get(), "Reminders", Reminders_View.class);
		assertOpens(day(6, 1).get(), "My Kalnirnay", Personalize.class);
		TithiDisplay other = day(6, 1).get();
		// The day's home button finishes it without the check of a started screen.
		other.findViewById(R.id.home).performClick();
		assertTrue(other.isFinishing());

		for (String[] b : new String[][] { { "Home", MonthActivity_January.class.getName() },
				{ "Calmanac", Calmanac.class.getName() }, { "Reminders", Reminders_View.class.getName() },
				{ "My Kalnirnay", Personalize.class.getName() } }) {
			// A fresh notes screen for each button, because every button finishes the one it is
			// on.
			Notes_View notes = Robolectric.buildActivity(Notes_View.class).setup().get();
			TestScreens.button(notes, b[0]).performClick();
			assertEquals(b[1], shadowOf(notes).getNextStartedActivity().getComponent().getClassName());
			assertTrue(notes.isFinishing());
		}
		Notes_View notes = Robolectric.buildActivity(Notes_View.class).setup().get();
		// Back finishes the notes screen; no start is checked.
		TestScreens.button(notes, "Back").performClick();
		assertTrue(notes.isFinishing());
	}

	/* A month page's tap on a date's zoomed picture. */
	private ActivityController<TithiDisplay> day(int date, int month) {
		Intent i = new Intent(context, TithiDisplay.class).putExtra("ID", date).putExtra("Month_id", month);
		// setup() takes the activity through create, start and resume, so its views and list are
		// ready.
		return Robolectric.buildActivity(TithiDisplay.class, i).setup();
	}

	/* The day's add-note button, then the note's text, its reminder time (hour -1: none) and Save. */
	private NotepadActivity addNote(TithiDisplay day, String text, int hour, int minute) {
		day.findViewById(R.id.addNoteBtn).performClick();
		NotepadActivity pad = Robolectric.buildActivity(NotepadActivity.class,
				shadowOf(day).getNextStartedActivity()).setup().get();
		((EditText) pad.findViewById(R.id.edittext)).setText(text);
		// A reminder toggles the time picker, sets the time and confirms it before Save.
		if (hour >= 0) {
			pad.findViewById(R.id.noteRemindTB).performClick();
			TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
			picker.updateTime(hour, minute);
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		TestScreens.button(pad, "Save").performClick();
		return pad;
	}

	private NotepadActivity openEdit(TithiDisplay day, int row) {
		// Item 0 of the day's menu starts the editor, which is then built from that very intent.
		contextItem(day, row, 0);
		return Robolectric.buildActivity(NotepadActivity.class, shadowOf(day).getNextStartedActivity())
				.setup().get();
	}

	/* Long-presses a row of the screen's note list and picks an item of its context menu. */
	private void contextItem(Activity screen, int row, int item) {
		ListView list = screen.findViewById(R.id.listnote);
		// A ListView only makes child rows during layout, so without measure and layout
		// getChildAt(row) would return null.
		idle(screen);
		list.getChildAt(row).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(menu).clickOnItem(item);
		// Runs the posted work of the pick and lays out again, so the refreshed list's rows exist
		// for the next call.
		idle(screen);
	}

	private void fling(TithiDisplay day, float dx) {
		// A leftward swipe starts at x 400 and a rightward one at 40, so the gesture stays on the
		// screen; the distance is dx / 3, e.g. -1000 gives about -333.
		TestScreens.fling(day.findViewById(R.id.scroll), dx < 0 ? 400 : 40, 100, dx / 3);
	}

	/* The list's rows as shown: their texts, joined by "|". */
	private List<String> rows(Activity screen) {
		ListView list = screen.findViewById(R.id.listnote);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			HashMap<?, ?> row = (HashMap<?, ?>) list.getAdapter().getItem(i);
			// The notes list keys each row's date as datekey; the day's own list has only notekey.
			rows.add(row.containsKey("datekey") ? row.get("datekey") + "|" + row.get("notekey")
					: (String) row.get("notekey"));
		}
		return rows;
	}

	private static List<TextView> tableTexts(TithiDisplay day) {
		List<TextView> found = new ArrayList<TextView>();
		collect(day.findViewById(R.id.table2), found);
		return found;
	}

	private static void collect(View v, List<TextView> found) {
		if (v instanceof TextView)
			found.add((TextView) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), found);
	}

	private static void assertOpens(Activity a, String text, Class<?> target) {
		TestScreens.button(a, text).performClick();
		// Each button must both start its target and finish the screen it was pressed on.
		assertEquals(target.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	private List<String> alarmTimes() {
		List<String> times = new ArrayList<String>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
			times.add(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(alarm.triggerAtTime)));
		// Sorted so the comparison does not depend on the order in which alarms were set.
		Collections.sort(times);
		return times;
	}

	private int noteCount() {
		return Integer.parseInt(TestScreens.query("select count(*) from notepad"));
	}

	private static void idle(Activity screen) {
		shadowOf(Looper.getMainLooper()).idle();
		View root = screen.getWindow().getDecorView();
		// A fixed 480 by 800 screen, so rows get real positions and sizes.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}
}

/*
 * Tests the almanac screens under Robolectric against the real database that DataBaseHelper builds
 * from its asset script. Each test drives a screen through clicks, flings or context-menu picks.
 * It then reads the intent that was started, the banner text or the child rows of the ListTable
 * layout. Expected row counts and first titles come from queries on the events table, so the
 * checks follow the shipped data rather than fixed numbers. Reminder state is read and set
 * directly in the reminderset column, which lets a test prepare a row before a screen builds its
 * list.
 */
package com.talnotra.kalnirnay.phonemar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/* Calendar-almanac, events list, reminders and the alarm (jobs 8, 9, 10, 15). */
@RunWith(RobolectricTestRunner.class)
public class AlmanacTest {

	/**
	 * Indexed by month number minus one, because the banner shows the month's English name.
	 */
	static final String[] MONTHS = { "January", "February", "March", "April", "May", "June", "July",
			"August", "September", "October", "November", "December" };
	final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Calendar.MONTH counts from 0, so the +1 gives 1..12, the numbering the events table's date
	 * column starts with ("M/D/2012"); the month-view tests begin at this month.
	 */
	final int thisMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;

	/**
	 * A screen opens the database by file path, so the file must exist first; createDataBase
	 * returns at once when the file is already there.
	 */
	@Before
	public void createDatabase() throws Exception {
		new DataBaseHelper(context).createDataBase();
	}

	@Test
	public void calmanacButtonsOpenEventListsWithTheirCategoryAndToggle() {
		Calmanac calmanac = Robolectric.buildActivity(Calmanac.class).setup().get();
		String[] buttons = { "All Events", "Indian Festivals", "Indian Holidays", "American Holidays",
				"European Holidays" };
		for (int all = 1; all <= 5; all++) {
			Intent list = click(calmanac, buttons[all - 1]);
			assertEquals(AllEventsActivity.class.getName(), list.getComponent().getClassName());
			assertEquals(all, list.getIntExtra("all", 0));
			assertTrue(list.getBooleanExtra("ViewByToggle", false));
		}
		ToggleButton year = calmanac.findViewById(R.id.viewbyToggleYear);
		year.performClick();
		year.performClick(); // a second tap keeps the year view on
		assertTrue(year.isChecked());
		assertFalse(((ToggleButton) calmanac.findViewById(R.id.viewbyToggleMonth)).isChecked());
		// After the year toggle is set, the list is asked for year view; the default of true makes
		// a missing extra fail too.
		assertFalse(click(calmanac, "Indian Holidays").getBooleanExtra("ViewByToggle", true));
		// The next-year button uses category 6, one past the five list categories.
		assertEquals(6, click(calmanac, "Next Year's Festivals").getIntExtra("all", 0));
	}

	@Test
	public void eventsListShowsTheMonthsRowsAndArrowsAndFlingsStepTheMonth() {
		AllEventsActivity list = events(2, true);
		assertEquals(MONTHS[thisMonth - 1], banner(list));
		// Only festival rows with an event_mar value count, since the list shows one row for each
		// of these in the month.
		assertEquals(count("festival = 'Yes' and event_mar is not null", thisMonth), rows(list).getChildCount());
		// Wraps December to January: 12 % 12 + 1 = 1, while March gives 3 % 12 + 1 = 4.
		int next = thisMonth % 12 + 1;
		fling(list, -1); // over the first row
		assertEquals(MONTHS[next - 1], banner(list));
		assertEquals(count("festival = 'Yes' and event_mar is not null", next), rows(list).getChildCount());
		// The first row should carry the month's earliest festival by rowid.
		assertTrue(rowText(list, 0).contains(first("festival = 'Yes'", next)));
		list.findViewById(R.id.rightarrow).performClick();
		// next is 1-based, so MONTHS[next % 12] is the month after it; with next = 12 this is
		// MONTHS[0], January.
		assertEquals(MONTHS[next % 12], banner(list));
		list.findViewById(R.id.leftarrow).performClick();
		// The left arrow went back to next, and a rightward fling steps back once more to this
		// month.
		fling(list, 1);
		assertEquals(MONTHS[thisMonth - 1], banner(list));
	}

	@Test
	public void emptyMonthSaysSoAndYearViewListsTheYear() {
		AllEventsActivity western = events(4, true);
		for (int i = 0; i < 12 && !"April".equals(banner(western)); i++) // no American holiday in April
			western.findViewById(R.id.rightarrow).performClick();
		assertEquals("April", banner(western));
		assertEquals("No Public Holidays This Month...", rowText(western, 0));

		// Category 3 in year view: the banner shows the year, and count with month 0 applies no
		// date filter, so the whole year is counted.
		AllEventsActivity year = events(3, false);
		assertEquals("2012", banner(year));
		assertEquals(count("indian_holiday = 'Yes'", 0), rows(year).getChildCount());
		// In year view the arrow leaves the banner on the same year.
		year.findViewById(R.id.rightarrow).performClick();
		assertEquals("2012", banner(year));

		// The helper sends no toggle extra for category 6, and the list then shows a single
		// picture instead of event rows.
		AllEventsActivity nextYear = events(6, true);
		assertEquals(1, rows(nextYear).getChildCount());
		assertTrue(rows(nextYear).getChildAt(0) instanceof ImageView);
		// Built by hand to send the month toggle with category 6, which the events helper never
		// does.
		nextYear = Robolectric.buildActivity(AllEventsActivity.class, new Intent(context, AllEventsActivity.class)
				.putExtra("all", 6).putExtra("ViewByToggle", true)).setup().get();
		nextYear.findViewById(R.id.rightarrow).performClick(); // a month step keeps the picture
		assertTrue(rows(nextYear).getChildAt(0) instanceof ImageView);
	}

	@Test
	public void contextMenuAddsReminderOnlyForComingDatesAndGoesToTheDate() {
		// Year view of category 4; the first row is the year's first such holiday, and its view id
		// is the events rowid.
		AllEventsActivity list = events(4, false);
		View row = rows(list).getChildAt(0);
		// The test expects that date to have passed, so adding shows the elapsed dialog and leaves
		// reminderset at 0.
		assertEquals("Add Reminder for this Event", choose(row, 0));
		AlertDialog elapsed = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(context.getString(R.string.reminder_elapsed_header), shadowOf(elapsed).getTitle().toString());
		assertEquals(0, reminderset(row.getId()));

		// The row is fetched again because the first menu action may have rebuilt the list.
		assertEquals("Go to date", choose(rows(list).getChildAt(0), 1));
		Intent day = shadowOf(list).getNextStartedActivity();
		assertEquals(TithiDisplay.class.getName(), day.getComponent().getClassName());
		String date = TestScreens.query("select date from events where rowid=" + row.getId());
		// The stored date is month/day/2012, so the intent's Month_id and ID must rebuild it
		// exactly.
		assertEquals(date, day.getIntExtra("Month_id", 0) + "/" + day.getIntExtra("ID", 0) + "/2012");
	}

	@Test
	public void contextMenuRemovesASetReminder() {
		// Marks the first category-4 row as reminded before the screen opens, so its menu offers
		// removal instead.
		int rowid = Integer.parseInt(TestScreens.query("select min(rowid) from events where western_holiday = 'Yes'"));
		execute("update events set reminderset=1 where rowid=" + rowid);
		AllEventsActivity list = events(4, false);
		View row = rows(list).getChildAt(0);
		// Row view ids equal events rowids, which is how the screen's menu finds the row to
		// update.
		assertEquals(rowid, row.getId());
		assertEquals("Remove This Reminder", choose(row, 0));
		assertEquals(0, reminderset(rowid));
	}

	@Test
	public void remindersListPastRemindersAndRemoveThem() {
		int rowid = Integer.parseInt(TestScreens.query("select min(rowid) from events where festival = 'Yes'"));
		// One festival, whose date has passed, gets a reminder; the screen opens on upcoming
		// reminders, where it must not appear.
		execute("update events set reminderset=1 where rowid=" + rowid);
		Reminders_View reminders = Robolectric.buildActivity(Reminders_View.class).setup().get();
		assertEquals("No Reminders Found...", rowText(reminders, 0));
		reminders.findViewById(R.id.past).performClick();
		assertEquals(1, rows(reminders).getChildCount());
		// A past reminder's row ends with the event's event_mar text.
		assertTrue(rowText(reminders, 0).endsWith(TestScreens.query("select event_mar from events where rowid=" + rowid)));
		reminders.findViewById(R.id.upcoming).performClick();
		assertEquals("No Reminders Found...", rowText(reminders, 0));

		reminders.findViewById(R.id.past).performClick();
		// Removing clears the flag and the list falls back to its placeholder at once.
		assertEquals("Remove this reminder", choose(rows(reminders).getChildAt(0), 0));
		assertEquals(0, reminderset(rowid));
		assertEquals("No Reminders Found...", rowText(reminders, 0));
	}

	@Test
	public void alarmPostsANotificationThatOpensTheDay() {
		// The extras that AllEventsActivity.setReminder puts on the alarm it schedules
		context.sendBroadcast(new Intent(context, AlarmReceiver.class).putExtra("ReminderText", "Holi")
				.putExtra("dateId", 8).putExtra("monthId", 3));
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Holi", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Tapping the notification opens TithiDisplay on day 8 of month 3, taken from the alarm's
		// extras.
		Intent day = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(TithiDisplay.class.getName(), day.getComponent().getClassName());
		assertEquals(8, day.getIntExtra("ID", 0));
		assertEquals(3, day.getIntExtra("Month_id", 0));
	}

	@Test
	public void bottomMenusOpenTheirScreens() {
		// Outside 2012 home is January; a screen's own button starts nothing.
		String home = MonthActivity_January.class.getName(), calmanac = Calmanac.class.getName(),
				reminders = Reminders_View.class.getName(), mine = Personalize.class.getName();
		// Entries follow the order Home, Calmanac, Reminders, My Kalnirnay.
		assertArrayEquals(new String[] { home, null, reminders, mine },
				menu(Robolectric.buildActivity(Calmanac.class).setup().get()));
		assertArrayEquals(new String[] { home, calmanac, reminders, mine }, menu(events(1, true)));
		assertArrayEquals(new String[] { home, calmanac, null, mine },
				menu(Robolectric.buildActivity(Reminders_View.class).setup().get()));
	}

	/**
	 * getNextStartedActivity takes the intent off the shadow's queue, so each click reads only its
	 * own start, or null when none.
	 */
	private static String[] menu(Activity activity) {
		String[] started = new String[4], buttons = { "Home", "Calmanac", "Reminders", "My Kalnirnay" };
		for (int i = 0; i < 4; i++) {
			Intent next = click(activity, buttons[i]);
			started[i] = next == null ? null : next.getComponent().getClassName();
		}
		return started;
	}

	/**
	 * Category 6 is started without the toggle extra.
	 */
	private AllEventsActivity events(int all, boolean month) {
		Intent intent = new Intent(context, AllEventsActivity.class).putExtra("all", all);
		if (all != 6)
			intent.putExtra("ViewByToggle", month);
		return Robolectric.buildActivity(AllEventsActivity.class, intent).setup().get();
	}

	private static Intent click(Activity activity, String text) {
		TestScreens.button(activity, text).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/* Long-presses the row and taps item POSITION of its context menu; returns that item's title. */
	private static String choose(View row, int position) {
		assertTrue(row.performLongClick());
		ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
		String title = items.getAdapter().getItem(position).toString();
		shadowOf(items).performItemClick(position);
		// Runs the work posted by the item click before the caller checks the database or the
		// list.
		shadowOf(Looper.getMainLooper()).idle();
		return title;
	}

	/* Flings across the list at its first row, leftwards (-1: next month) or rightwards (1). */
	private static void fling(Activity activity, int direction) {
		// The ListTable's parent is the view that takes the fling; the first row must exist, since
		// its bounds aim the gesture.
		View scroll = (View) rows(activity).getParent(), row = rows(activity).getChildAt(0);
		// Starts mid-width at the row's vertical centre and moves 120 pixels along x, left for -1
		// and right for 1.
		TestScreens.fling(scroll, scroll.getWidth() / 2f, (row.getTop() + row.getBottom()) / 2f, direction * 120);
	}

	private static LinearLayout rows(Activity activity) {
		return activity.findViewById(R.id.ListTable);
	}

	private static String rowText(Activity activity, int index) {
		StringBuilder text = new StringBuilder();
		collect(rows(activity).getChildAt(index), text);
		return text.toString();
	}

	/**
	 * Depth first in child order, so a row's texts join in the order they are laid out.
	 */
	private static void collect(View view, StringBuilder text) {
		if (view instanceof TextView)
			text.append(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), text);
	}

	private static String banner(Activity activity) {
		return ((TextView) activity.findViewById(R.id.bannertext)).getText().toString();
	}

	/* Rows of the events table that match WHERE, in MONTH (0: the whole year). */
	private int count(String where, int month) {
		// Month 0 adds no filter; month 1 adds "date like '1/%'", which matches "1/5/2012" but not
		// "11/5/2012" because the slash must follow the number.
		return Integer.parseInt(TestScreens.query("select count(*) from events where " + where
				+ (month == 0 ? "" : " and date like '" + month + "/%'")));
	}

	private String first(String where, int month) {
		// Ordered by rowid, the order in which the list is expected to show the month's rows.
		return TestScreens.query("select event_mar from events where " + where + " and date like '" + month + "/%' order by rowid");
	}

	private int reminderset(int rowid) {
		return Integer.parseInt(TestScreens.query("select reminderset from events where rowid=" + rowid));
	}

	/**
	 * A separate connection that is closed at once, so the change is in the file before a screen
	 * opens its own connection.
	 */
	private void execute(String sql) {
		SQLiteDatabase db = new DataBaseHelper(context).openDataBase();
		db.execSQL(sql);
		db.close();
	}
}

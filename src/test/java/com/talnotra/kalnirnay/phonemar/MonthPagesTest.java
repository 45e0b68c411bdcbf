/*
 * Tests the twelve month pages, the month list and the panchang screen under Robolectric in native
 * graphics mode. Month pages are built by index 0..11 through MONTHS. The tests click date cells
 * by their resource names, fling the scroll view, pick options-menu items and tap the bottom
 * buttons, then read started intents and results. The cell-grid test rebuilds each month's 2012
 * layout with java.util.Calendar and compares it with the date each cell sends on to TithiDisplay.
 * The advert test switches the shadow network between a connected Wi-Fi network and none.
 */
package com.talnotra.kalnirnay.phonemar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/* Jobs 2, 3, 4, 16 and 17: the month pages, the month list and the panchang screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MonthPagesTest {

	private static final Class<?>[] MONTHS = { MonthActivity_January.class, MonthActivity_February.class,
			MonthActivity_March.class, MonthActivity_April.class, MonthActivity_May.class,
			MonthActivity_June.class, MonthActivity_July.class, MonthActivity_August.class,
			MonthActivity_September.class, MonthActivity_October.class, MonthActivity_November.class,
			MonthActivity_December.class };
	/* The id prefix of each month's date cells, as its handler switches on them. */
	private static final String[] CELLS = { "jan", "feb", "mar", "apr", "may", "jun", "jul", "august",
			"sept", "oct", "nov", "dec" };
	/**
	 * Image ids of the month list, indexed like MONTHS.
	 */
	private static final int[] LIST_IMAGES = { R.id.janMonthImage, R.id.febMonthImage, R.id.marMonthImage,
			R.id.aprMonthImage, R.id.mayMonthImage, R.id.junMonthImage, R.id.julMonthImage,
			R.id.augMonthImage, R.id.sepMonthImage, R.id.octMonthImage, R.id.novtMonthImage,
			R.id.dectMonthImage };
	/**
	 * The page loaded from the app's own assets when the advert URL cannot be used.
	 */
	private static final String BUNDLED_ADVERT = "file:///android_asset/defaultadv.htm";

	@Test
	public void dateCellZoomsAndTheZoomedPictureOpensTithiDisplay() throws Exception {
		// Index 1 is February.
		Activity feb = start(1);
		TestScreens.screenshot(feb, "month-feb");
		ImageView cell = (ImageView) feb.findViewById(R.id.feb_20);
		cell.performClick();
		Dialog zoom = ShadowDialog.getLatestDialog();
		assertTrue(zoom.isShowing());
		ImageView zoomed = (ImageView) zoom.findViewById(R.id.dateZoomImage);
		// The zoom dialog shows the very Drawable object of the tapped cell.
		assertSame(cell.getDrawable(), zoomed.getDrawable());

		// Tapping the zoomed picture closes the dialog and opens the day with ID 1 and Month_id 2.
		zoomed.performClick();
		assertFalse(zoom.isShowing());
		Intent tithi = shadowOf(feb).getNextStartedActivity();
		assertEquals(TithiDisplay.class.getName(), tithi.getComponent().getClassName());
		assertEquals(1, tithi.getIntExtra("ID", 0));
		assertEquals(2, tithi.getIntExtra("Month_id", 0));

		// feb_02 is the blank Sunday before 1 February.
		feb.findViewById(R.id.feb_02).performClick();
		assertFalse(zoom.isShowing());
		assertNull(shadowOf(feb).getNextStartedActivity());
	}

	@Test
	public void everyDateCellOfEveryMonthReachesItsHandlerWithIts2012Date() throws Exception {
		Calendar day = Calendar.getInstance();
		// Weeks start on Sunday, and a week with a single day counts as the first, so
		// WEEK_OF_MONTH is 1 for the 1st.
		day.setFirstDayOfWeek(Calendar.SUNDAY);
		day.setMinimalDaysInFirstWeek(1);
		for (int m = 0; m < 12; m++) {
			Activity page = start(m);
			TestScreens.screenshot(page, "month-" + CELLS[m]);
			day.clear();
			day.set(2012, m, 1);
			int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
			for (int column = 0; column < 7; column++) {
				for (int week = 0; week < 5; week++) {
					// Cells are numbered 6 * column + 2 + week: column 0 week 0 is _02, column 1
					// week 0 is _08 and column 6 week 4 is _42.
					String name = String.format("%s_%02d", CELLS[m], 6 * column + 2 + week);
					// The date that this Sunday-first column and week row show in 2012, if any; the
					// sixth week of a month folds into the first row.
					int expected = -1;
					// Each day of the month is checked; in December 2012 the 30th is a Sunday in
					// week 6, and (6 - 1) % 5 = 0 sends it to dec_02.
					for (int d = 1; d <= days; d++) {
						day.set(2012, m, d);
						if (day.get(Calendar.DAY_OF_WEEK) - 1 == column
								&& (day.get(Calendar.WEEK_OF_MONTH) - 1) % 5 == week)
							expected = d;
					}
					// The name is turned into an id at run time, because the ids are built from
					// strings.
					View cell = page.findViewById(page.getResources().getIdentifier(name, "id",
							page.getPackageName()));
					assertNotNull(name, cell);
					cell.performClick();
					Dialog zoom = ShadowDialog.getLatestDialog();
					if (expected == -1) {
						// A blank cell shows no zoom: either no dialog has opened yet or the last
						// one is closed.
						assertTrue(name, zoom == null || !zoom.isShowing());
						continue;
					}
					assertTrue(name, zoom.isShowing());
					zoom.findViewById(R.id.dateZoomImage).performClick();
					Intent tithi = shadowOf(page).getNextStartedActivity();
					assertEquals(name, expected, tithi.getIntExtra("ID", 0));
					assertEquals(name, m + 1, tithi.getIntExtra("Month_id", 0));
				}
			}
		}
	}

	@Test
	public void flingAndMenuReplaceThePageWithTheNeighbourMonth() {
		Activity jan = start(0);
		// A leftward fling opens the next month and a rightward one the previous, wrapping January
		// back to December.
		fling(jan.findViewById(R.id.scroll), -1);
		assertStarted(jan, MonthActivity_February.class);
		assertTrue(jan.isFinishing());

		jan = start(0);
		fling(jan.findViewById(R.id.scroll), 1);
		assertStarted(jan, MonthActivity_December.class);
		assertTrue(jan.isFinishing());

		// A vertical scroll that drifts sideways fast enough is no swipe.
		Activity oct = start(9);
		TestScreens.fling(oct.findViewById(R.id.scroll), 240, 20, -140, 400);
		assertNull(shadowOf(oct).getNextStartedActivity());
		assertFalse(oct.isFinishing());

		jan = start(0);
		// The options-menu items do the same as the flings.
		shadowOf(jan).clickMenuItem(R.id.NextMonth);
		assertStarted(jan, MonthActivity_February.class);
		assertTrue(jan.isFinishing());

		jan = start(0);
		shadowOf(jan).clickMenuItem(R.id.PreviousMonth);
		assertStarted(jan, MonthActivity_December.class);
		assertTrue(jan.isFinishing());
	}

	@Test
	public void monthListOpensTheChosenMonthAndClosesTheCallerButNotForItsOwnMonth() throws Exception {
		Activity march = start(2);
		// The year button starts the month list for a result, with 103 in a RequestCode extra.
		march.findViewById(R.id.year2012).performClick();
		ShadowActivity.IntentForResult request = shadowOf(march).getNextStartedActivityForResult();
		assertEquals(Monthlist.class.getName(), request.intent.getComponent().getClassName());
		assertEquals(103, request.intent.getIntExtra("RequestCode", 0));
		shadowOf(march).getNextStartedActivity(); // the same start, in the list of plain starts

		for (int m = 0; m < 12; m++) {
			// Rebuilt each time from the same intent, because each pick finishes the list.
			Monthlist list = Robolectric.buildActivity(Monthlist.class, request.intent).setup().get();
			if (m == 0)
				TestScreens.screenshot(list, "monthlist");
			list.findViewById(LIST_IMAGES[m]).performClick();
			assertTrue(list.isFinishing());
			// Index 2 is March, the caller's own month, so the list starts nothing and returns
			// RESULT_CANCELED.
			if (m == 2) {
				assertNull(shadowOf(list).getNextStartedActivity());
				assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
			} else {
				assertStarted(list, MONTHS[m]);
				assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
			}
		}

		// The calling page stays open after a cancelled result and finishes only on RESULT_OK.
		shadowOf(march).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertFalse(march.isFinishing());
		shadowOf(march).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertTrue(march.isFinishing());
	}

	@Test
	public void iOpensPanchangWhoseTabsArrowsAndFlingsStepPictureAndBannerAndHomeGoesBack()
			throws Exception {
		Activity dec = start(11);
		// A bare ACTION_DOWN on the i view opens the panchang for month 12 and finishes the
		// December page.
		touch(dec.findViewById(R.id.i), MotionEvent.ACTION_DOWN, 10);
		Intent open = shadowOf(dec).getNextStartedActivity();
		assertEquals(PanchangActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(12, open.getIntExtra("MONTH_ID", 0));
		assertTrue(dec.isFinishing());

		PanchangActivity p = Robolectric.buildActivity(PanchangActivity.class, open).setup().get();
		TestScreens.screenshot(p, "panchang");
		// The panchang tab is shown first and its button carries the blue background.
		assertShows(p, R.drawable.decpanchang, R.drawable.decbanner);
		assertSame(p.getDrawable(R.drawable.blue_button).getConstantState(),
				p.findViewById(R.id.panchang).getBackground().getConstantState());

		p.findViewById(R.id.bhavishya).performClick();
		assertShows(p, R.drawable.decbhavishya, R.drawable.decbanner);
		assertSame(p.getDrawable(R.drawable.blue_button).getConstantState(),
				p.findViewById(R.id.bhavishya).getBackground().getConstantState());
		assertSame(p.getDrawable(R.drawable.gray_button).getConstantState(),
				p.findViewById(R.id.panchang).getBackground().getConstantState());

		// The arrows are siblings of the banner: child 2 goes forward, child 0 goes back.
		ViewGroup arrows = (ViewGroup) p.findViewById(R.id.janmonth).getParent();
		// Forward from December wraps to January, keeping the chosen tab.
		arrows.getChildAt(2).performClick();
		assertShows(p, R.drawable.janbhavishya, R.drawable.janbanner);
		fling(p.findViewById(R.id.scroll), 1);
		assertShows(p, R.drawable.decbhavishya, R.drawable.decbanner);
		fling(p.findViewById(R.id.scroll), -1);
		assertShows(p, R.drawable.janbhavishya, R.drawable.janbanner);
		// Two steps back from January reach November.
		arrows.getChildAt(0).performClick();
		arrows.getChildAt(0).performClick();
		assertShows(p, R.drawable.novbhavishya, R.drawable.novbanner);
		// Changing tab keeps the month.
		p.findViewById(R.id.vivahmuhurta).performClick();
		assertShows(p, R.drawable.novvivah, R.drawable.novbanner);

		// Home opens the page of the month being shown, here November.
		TestScreens.button(p, "Home").performClick();
		assertStarted(p, MonthActivity_November.class);
		assertTrue(p.isFinishing());
	}

	@Test
	public void bottomMenuOfEveryMonthOpensCalmanacRemindersAndMyKalnirnay() {
		String[] words = { "Calmanac", "Reminders", "My Kalnirnay" };
		Class<?>[] opens = { Calmanac.class, Reminders_View.class, Personalize.class };
		for (int m = 0; m < 12; m++) {
			Activity page = start(m);
			for (int b = 0; b < 3; b++) {
				TestScreens.button(page, words[b]).performClick();
				assertStarted(page, opens[b]);
			}
			// Month pages have no Home button.
			assertNull(TestScreens.button(page, "Home"));
			// These buttons start their screens without closing the month page.
			assertFalse(page.isFinishing());
		}
	}

	@Test
	public void advertLoadsItsUrlWithANetworkElseAndAfterAnErrorTheBundledPage() {
		ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected network makes NetworkState.checkNetwork return 1, so the page loads the
		// month's advert URL.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Activity july = start(6);
		WebView advert = (WebView) july.findViewById(R.id.advertise);
		assertEquals(july.getString(R.string.advertiseurljul), shadowOf(advert).getLastLoadedUrl());

		// A load error on the page's WebViewClient replaces the advert with the bundled page.
		shadowOf(advert).getWebViewClient().onReceivedError(advert, WebViewClient.ERROR_HOST_LOOKUP,
				"no host", july.getString(R.string.advertiseurljul));
		assertEquals(BUNDLED_ADVERT, shadowOf(advert).getLastLoadedUrl());

		// With no active network checkNetwork returns 0 and the bundled page loads at once.
		shadowOf(cm).setActiveNetworkInfo(null);
		july = start(6);
		assertEquals(BUNDLED_ADVERT, shadowOf((WebView) july.findViewById(R.id.advertise)).getLastLoadedUrl());
	}

	private static Activity start(int month) {
		// asSubclass is needed because MONTHS holds Class<?>, while buildActivity takes an
		// Activity subclass.
		return Robolectric.buildActivity(MONTHS[month].asSubclass(Activity.class)).setup().get();
	}

	private static void assertStarted(Activity from, Class<?> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// The message names the expected class, so a failure shows which start was missing.
		assertNotNull(expected.getSimpleName(), next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
	}

	private static void assertShows(Activity p, int picture, int banner) {
		// getDrawable returns a new Drawable each time, so the pictures are compared by their
		// shared constant state.
		assertSame(p.getDrawable(picture).getConstantState(),
				p.findViewById(R.id.panchangimage).getBackground().getConstantState());
		assertSame(p.getDrawable(banner).getConstantState(),
				p.findViewById(R.id.janmonth).getBackground().getConstantState());
	}

	/* A fast horizontal swipe from the middle of the view: direction -1 leftwards, 1 rightwards. */
	private static void fling(View v, int direction) {
		// Starts mid-width near the top of the view and moves 140 pixels along x.
		TestScreens.fling(v, v.getWidth() / 2f, 20, direction * 140);
	}

	private static void touch(View v, int action, float y) {
		long t = SystemClock.uptimeMillis();
		// One event whose down time and event time are the same moment.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, y, 0));
	}

}

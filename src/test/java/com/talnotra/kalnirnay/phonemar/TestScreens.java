package com.talnotra.kalnirnay.phonemar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/* Shared steps of the tests and the start example. */
final class TestScreens {

	private TestScreens() {
	}

	/* Lets the splash's progress thread run until the page finishes, and returns what it starts. */
	static Intent waitOutSplash(Start_Page page) throws InterruptedException {
		for (int i = 0; i < 400 && !page.isFinishing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(page).getNextStartedActivity();
	}

	/* The first column of the query's first row in the app's database, or null. */
	static String query(String sql) {
		SQLiteDatabase db = new DataBaseHelper(RuntimeEnvironment.getApplication()).openDataBase();
		try (Cursor c = db.rawQuery(sql, null)) {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			db.close();
		}
	}

	/* A fast horizontal swipe on the view from (x, y), dx pixels long in 40 ms. */
	static void fling(View v, float x, float y, float dx) {
		fling(v, x, y, dx, 0);
	}

	/* A fast swipe on the view from (x, y) by (dx, dy) pixels in 40 ms. */
	static void fling(View v, float x, float y, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	/* The Button with this text in the activity's window, or null. */
	static Button button(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found)
			if (v instanceof Button && ((Button) v).getText().toString().equals(text))
				return (Button) v;
		return null;
	}

	/* Draws the activity's window into target/screens/NAME.png. */
	static File screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}

/*
 * Shows a full-screen splash with the app version and a progress bar, prepares the database, then
 * opens a calendar screen. onCreate calls initDB and starts a background thread that posts a
 * message every 25 ms. The Handler runs on the main thread and advances myProgress and the bar
 * with each message. When the count reaches 100 it calls month_display, which picks the screen
 * from the current year and month and finishes the splash.
 */
package com.talnotra.kalnirnay.phonemar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Calendar;

public class Start_Page extends Activity {

	static int calmanacToHome;
	protected boolean _active = true;
	protected int _splashTime = 1000;

	ProgressBar myProgressBar;
	int myProgress = 0;
	private Runnable myThread = new Runnable() {
		// This Handler is created while the activity is constructed on the main thread, so
		// handleMessage runs there, and it is the only place that writes myProgress.
		Handler myHandle = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				myProgress++;
				myProgressBar.setProgress(myProgress);
				if (myProgress == 100 && !isFinishing())// not after the user left the splash
					month_display();

			}
		};

		public void run() {
			// The loop reads myProgress as it is updated on the main thread, so it may post a few
			// messages past 100. The == 100 test above still fires only once.
			while (myProgress < 100) {
				try {

					myHandle.sendMessage(myHandle.obtainMessage());
					// About 100 messages at 25 ms each give a splash of roughly 2.5 seconds.
					Thread.sleep(25);

				} catch (Throwable t) {
					t.printStackTrace();
				}

			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
		TextView tv1 = (TextView) findViewById(R.id.version);
		pkgName = getPackageName();
		try {
			// Appends versionName after the "Version " prefix. If the lookup fails, the label is
			// left blank.
			version += getPackageManager().getPackageInfo(pkgName, 0).versionName;
		} catch (Exception e) {
			version = "";
		}
		tv1.setText(version);
		myProgressBar = (ProgressBar) findViewById(R.id.progressbar);
		myProgressBar.setMax(100);
		Drawable progressDrawable = getResources().getDrawable( R.drawable.progressdrawable);
		myProgressBar.setProgressDrawable(progressDrawable);
		initDB();
		new Thread(myThread).start();
	}

	private void initDB() {
		DataBaseHelper dbc = new DataBaseHelper(this);
		try {

			// Failures are only logged, so the splash goes on regardless.
			dbc.createDataBase();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	private void month_calToHome_display() {

		Intent i = new Intent(getApplicationContext(),
				MonthActivity_January.class);

		startActivity(i);

		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_enter);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			_active = false;
		}
		return true;
	}

	String version = "Version ";
	final int CURRENT_YEAR = 2012;

	String pkgName;

	// call the next activity
	public void month_display() {
		Calendar calender;
		int month_value, yr;

		calender = Calendar.getInstance();

		// Date.getMonth counts from 0, so adding 1 gives 1 for January through 12 for December,
		// matching the cases below.
		month_value = calender.getTime().getMonth() + 1;

		yr = calender.get(Calendar.YEAR);

		Intent i = new Intent();

		String className = pkgName + ".KAL";
		// finish comes before startActivity. The new screen still opens, and the splash does not
		// stay on the back stack.
		finish();
		// Any year other than CURRENT_YEAR opens KAL. Within that year, each month opens its own
		// activity.
		if (yr != CURRENT_YEAR) {

			className = pkgName + ".KAL";

		} else {
			switch (month_value) {

			case 1:

				className = pkgName + ".MonthActivity_January";

				break;

			case 2:
	
				className = pkgName + ".MonthActivity_February";
				break;
			case 3:
				className = pkgName + ".MonthActivity_March";
				break;

			case 4:
				className = pkgName + ".MonthActivity_April";
				break;

			case 5:
	
				className = pkgName + ".MonthActivity_May";

				break;

			case 6:

				className = pkgName + ".MonthActivity_June";
				break;

			case 7:

				className = pkgName + ".MonthActivity_July";
				break;

			case 8:

				className = pkgName + ".MonthActivity_August";
				break;

			case 9:

				className = pkgName + ".MonthActivity_September";
				break;

			case 10:

				className = pkgName + ".MonthActivity_October";

				break;

			case 11:

				className = pkgName + ".MonthActivity_November";

				break;

			case 12:

				className = pkgName + ".MonthActivity_December";

				break;

			}
		}
		i.setClassName(getApplicationContext(), className);
		i.putExtra("from_splash_forzoom", 1);

		startActivity(i);

		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);

	}

}

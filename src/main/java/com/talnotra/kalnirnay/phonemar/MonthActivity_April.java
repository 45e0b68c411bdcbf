/*
 * Shows the April page of a month calendar as a grid of date images. Tapping a cell opens a zoom
 * dialog, and tapping the zoomed image starts TithiDisplay. Swipes or menu items replace this
 * screen with MonthActivity_March or MonthActivity_May, and pressing the i image starts a 3D
 * rotation and opens PanchangActivity. onCreate must run first, because it builds the gesture
 * detector, the zoom dialog and the advertisement WebView. aprOnClick and the zoomed image's
 * listener share tithi_banner, so the dialog always launches the intent from the latest tap.
 */
package com.talnotra.kalnirnay.phonemar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class MonthActivity_April extends Activity implements View.OnClickListener,
		View.OnTouchListener {

	private GestureDetector gestureDetector;
	private static final int SWIPE_MIN_DISTANCE = 50;
	private static final int SWIPE_THRESHOLD_VELOCITY = 150;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	Intent tithi_banner;
	/**
	 * Sent as "Month_id" to TithiDisplay and as "MONTH_ID" to PanchangActivity.
	 */
	int month_id = 4;
	ImageView img_i = null;

	Dialog dateZoomDialog;

	ImageView zoomedImage;

	RelativeLayout relative_layout;
	/**
	 * Built while the activity is being constructed, with this activity as its context, before
	 * onCreate runs.
	 */
	DataBaseHelper dbc = new DataBaseHelper(this);
	SQLiteDatabase sqldb = null;
	private int previous = 1;
	private int next = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.apr);
		// MyGestureDetector.onDown returns true, so the detector keeps receiving the gesture and
		// can report a fling.
		gestureDetector = new GestureDetector(new MyGestureDetector());
		View mainview = findViewById(R.id.scroll);
		mainview.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});

		relative_layout = (RelativeLayout) findViewById(R.id.sa);

		Bundle b = getIntent().getExtras();
		if (b != null) {
			// getInt returns 0 when the key is absent, so the zoom transition applies only when
			// the caller put exactly 1.
			int from_splash_forzoom = b.getInt("from_splash_forzoom");
			if (from_splash_forzoom == 1)
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_enter);
		}

		img_i = (ImageView) findViewById(R.id.i);
		// Touches on the i image go to this activity's onTouch.
		img_i.setOnTouchListener(this);
		ImageView img = (ImageView) findViewById(R.id.year2012);
		// The year image opens Monthlist through onClick.
		img.setOnClickListener(this);

		// Initilize Dialog
		dateZoomDialog = new Dialog(this);
		dateZoomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dateZoomDialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

		dateZoomDialog.setContentView(R.layout.date_zoom_dialog);
		dateZoomDialog.setCanceledOnTouchOutside(true);
		zoomedImage = (ImageView) (dateZoomDialog
				.findViewById(R.id.dateZoomImage));

		WebView mWebView = (WebView) findViewById(R.id.advertise);

		// A result of 1 loads the remote page named in the string resource; any other result loads
		// the bundled page.
		if (NetworkState.checkNetwork(this) == 1)
			mWebView.loadUrl(getString(R.string.advertiseurlapr));
		else
			mWebView.loadUrl("file:///android_asset/defaultadv.htm");

		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// When loading fails, the view turns transparent and falls back to the bundled
				// page.
				view.setBackgroundColor(Color.TRANSPARENT);
				view.loadUrl("file:///android_asset/defaultadv.htm");
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(MonthActivity_April.this, Monthlist.class);
		// Goes through the override below, so Monthlist also receives 104 as the "RequestCode"
		// extra.
		startActivityForResult(i, 104);
	}

	@Override
	public void startActivityForResult(Intent i, int requestCode) {
		// Every startActivityForResult call from this activity passes its request code as an
		// extra.
		i.putExtra("RequestCode", requestCode);
		super.startActivityForResult(i, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, so any RESULT_OK closes this month screen. Other results
		// keep it open.
		if (resultCode == RESULT_OK)
			finish();
	}

	/**
	 * Casts v to ImageView, so it must only be wired to image cells. The drawable falls back to
	 * the background when the image is empty.
	 */
	public void aprOnClick(View v) {
		Drawable dr = ((ImageView) v).getDrawable();
		if (dr == null)
			dr = ((ImageView) v).getBackground();
		if (zoomedImage != null) {
			zoomedImage.setImageDrawable(dr);
			// A fresh intent on each tap, so an "ID" from an earlier tap never carries over.
			tithi_banner = new Intent();
			tithi_banner.putExtra("Month_id", month_id);
			tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);
			int putExtraDateId = -1;
			// Cell suffixes step by 6 down a column and IDs step by 1. For example apr_02, apr_08
			// and apr_14 give 1, 2 and 3. Moving one column right adds 7, so apr_09 gives 2+7=9.
			switch (v.getId()) {
			case R.id.apr_02:
				putExtraDateId = 1;
				break;
			case R.id.apr_03:
				putExtraDateId = 8;
				break;
			case R.id.apr_04:
				putExtraDateId = 15;
				break;
			case R.id.apr_05:
				putExtraDateId = 22;
				break;
			case R.id.apr_06:
				putExtraDateId = 29;
				break;
			case R.id.apr_08:
				putExtraDateId = 2;
				break;
			case R.id.apr_09:
				putExtraDateId = 9;
				break;
			case R.id.apr_10:
				putExtraDateId = 16;
				break;
			case R.id.apr_11:
				putExtraDateId = 23;
				break;
			case R.id.apr_12:
				putExtraDateId = 30;
				break;
			case R.id.apr_14:
				putExtraDateId = 3;
				break;
			case R.id.apr_15:
				putExtraDateId = 10;
				break;
			case R.id.apr_16:
				putExtraDateId = 17;
				break;
			case R.id.apr_17:
				putExtraDateId = 24;
				break;
			case R.id.apr_18:
				// The -1 cells fall through the check below, so no dialog opens.
				putExtraDateId = -1;
				break;
			case R.id.apr_20:
				putExtraDateId = 4;
				break;
			case R.id.apr_21:
				putExtraDateId = 11;
				break;
			case R.id.apr_22:
				putExtraDateId = 18;
				break;
			case R.id.apr_23:
				putExtraDateId = 25;
				break;
			case R.id.apr_24:
				putExtraDateId = -1;
				break;
			case R.id.apr_26:
				putExtraDateId = 5;
				break;
			case R.id.apr_27:
				putExtraDateId = 12;
				break;
			case R.id.apr_28:
				putExtraDateId = 19;
				break;
			case R.id.apr_29:
				putExtraDateId = 26;
				break;
			case R.id.apr_30:
				putExtraDateId = -1;
				break;
			case R.id.apr_32:
				putExtraDateId = 6;
				break;
			case R.id.apr_33:
				putExtraDateId = 13;
				break;
			case R.id.apr_34:
				putExtraDateId = 20;
				break;
			case R.id.apr_35:
				putExtraDateId = 27;
				break;
			case R.id.apr_36:
				putExtraDateId = -1;
				break;
			case R.id.apr_38:
				putExtraDateId = 7;
				break;
			case R.id.apr_39:
				putExtraDateId = 14;
				break;
			case R.id.apr_40:
				putExtraDateId = 21;
				break;
			case R.id.apr_41:
				putExtraDateId = 28;
				break;
			case R.id.apr_42:
				putExtraDateId = -1;
				break;
			default:
				// Unknown views dismiss any open dialog and keep the ID at -1.
				dateZoomDialog.dismiss();
				break;
			}

			if (putExtraDateId != -1) {
				dateZoomDialog.show();
				// "ID" is set only together with show(), so the dialog never launches an intent
				// without it.
				tithi_banner.putExtra("ID", putExtraDateId);
			}

			// Reassigned on every tap, so the dialog always starts the latest tithi_banner.
			zoomedImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dateZoomDialog.dismiss();
					startActivity(tithi_banner);

				}

			});
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The glow image is shown on press and swapped back on ACTION_UP.
			img_i.setImageResource(R.drawable.iglow);
			// Find the center of the layout
			final float centerX = relative_layout.getWidth() / 2.0f;
			final float centerY = relative_layout.getHeight() / 2.0f;
			// Create a new 3D rotation with the supplied parameter
			// The animation listener is used to trigger the next animation
			final Rotate3dAnimation rotation = new Rotate3dAnimation(0, 90,
					centerX, centerY, 310.0f, true);
			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new AccelerateInterpolator());
			rotation.setAnimationListener(new DisplayNextView(1));

			relative_layout.startAnimation(rotation);

			// Opens PanchangActivity for month 4 and closes this screen in the same press.
			Intent i = new Intent(this, PanchangActivity.class);
			i.putExtra("MONTH_ID", month_id);
			startActivity(i);
			finish();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			img_i.setImageResource(R.drawable.i);
		}

		return false;

	}

	/**
	 * Listens for the end of the first half of the animation and then posts
	 * the second half.
	 */
	private final class DisplayNextView implements
			android.view.animation.Animation.AnimationListener {
		/**
		 * Passed on to SwapViews, where it picks the direction of the second turn.
		 */
		private final int mPosition;

		private DisplayNextView(int position) {
			mPosition = position;
		}

		public void onAnimationStart(Animation animation) {

		}

		public void onAnimationEnd(Animation animation) {
			// Posted to the layout's queue, so the second rotation starts after the first has
			// fully ended.
			relative_layout.post(new SwapViews(mPosition));
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		openOptionsMenu();
		// Both items are in group 1, ordered 1 and 2, and the whole group is made visible.
		menu.add(1, R.id.PreviousMonth, 1, "Previous month").setIcon(
				R.drawable.arrowleft);
		menu.add(1, R.id.NextMonth, 2, "Next month").setIcon(
				R.drawable.arrowright);
		menu.setGroupVisible(1, true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.PreviousMonth: {
			// Previous and Next each start the neighbouring month and finish this one, so the
			// months do not build up on the back stack.
			Intent i = new Intent(this, MonthActivity_March.class);
			startActivity(i);
			finish();
			break;
		}
		case R.id.NextMonth: {
			Intent i = new Intent(this, MonthActivity_May.class);
			startActivity(i);
			finish();
			break;
		}

		}
		// Returns true for every item, including ids it did not handle.
		return (true);
	}

	public void reminderonClick(View v) {
		Intent i = new Intent(this, Reminders_View.class);
		// Opens Reminders_View with reminder_id fixed at 1.
		i.putExtra("reminder_id", 1);
		startActivity(i);
	}

	public void calmanaconClick(View v) {
		Intent i = new Intent(this, Calmanac.class);
		startActivity(i);
	}

	public void mykalnirnayonClick(View v) {
		Intent i = new Intent(this, Personalize.class);
		startActivity(i);
	}

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			// Claims the down event, since a detector that gets false here never reports the
			// fling.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {

				// A drag that strays more than SWIPE_MAX_OFF_PATH pixels up or down is a scroll, not a swipe.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// Otherwise only horizontal speed past 300 pixels per second counts. For example, -450 is a
				// leftward fling and opens May, +450 opens March, and 200 does nothing but is
				// still consumed.
				if (velocityX < -300) {
					Intent i = new Intent(MonthActivity_April.this,
							MonthActivity_May.class);

					// The intent's own animation is turned off and the slide pair below is used in
					// its place.
					i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
					finish();
				} else if (velocityX > 300) {
					Intent i = new Intent(MonthActivity_April.this,
							MonthActivity_March.class);

					i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_right);
					finish();
				}

			} catch (Exception e) {
				// Any failure while switching months is printed and swallowed, and the fling still
				// reports as handled.
				e.printStackTrace();
			}
			return true;
		}

	}

	/**
	 * Runs the second half of the rotation once the first half has ended.
	 */
	private final class SwapViews implements Runnable {
		private final int mPosition;

		public SwapViews(int position) {
			mPosition = position;
		}

		public void run() {
			final float centerX = relative_layout.getWidth() / 2.0f;
			final float centerY = relative_layout.getHeight() / 2.0f;
			Rotate3dAnimation rotation;

			// In this file DisplayNextView is only built with 1, so the second half always turns
			// from 90 to 180 degrees.
			if (mPosition > -1) {
				rotation = new Rotate3dAnimation(90, 180, centerX, centerY,
						310.0f, false);
			} else {
				rotation = new Rotate3dAnimation(90, 0, centerX, centerY,
						310.0f, false);
			}

			// Each half runs for 500 ms. fillAfter keeps the layout in its final turned pose.
			rotation.setDuration(500);
			rotation.setFillAfter(true);

			relative_layout.startAnimation(rotation);
		}
	}
}

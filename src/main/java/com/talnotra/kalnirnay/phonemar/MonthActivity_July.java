/*
 * Shows the July page of a month-by-month calendar and sends the user on to related screens.
 * onCreate sets up a full-screen layout, a fling detector on the scroll view, one reusable zoom
 * dialog and an advertising WebView whose source depends on a network check. Tapping a date cell
 * runs julOnClick, which shows that cell's image in the dialog and prepares an Intent for
 * TithiDisplay with the month id and a per-cell ID; tapping the zoomed image launches it. Touching
 * the "i" image starts a chained 3D rotation and switches to PanchangActivity. Flings and the
 * options menu move to June or August, and each of these moves finishes this activity.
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
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

/**
 * onClick serves only the year image and onTouch serves only the "i" image, because those are the
 * only views registered with this instance.
 */
public class MonthActivity_July extends Activity implements OnClickListener,
		OnTouchListener {
	private static final int SWIPE_MIN_DISTANCE = 50;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 150;
	ImageView zoomedImage;
	Dialog dateZoomDialog;
	Intent tithi_banner;
	RelativeLayout relative_layout;
	/**
	 * Passed as an extra to both TithiDisplay and PanchangActivity.
	 */
	int month_id = 7;
	ImageView img_i = null;
	ViewFlipper flipper;
	DataBaseHelper dbc = new DataBaseHelper(this);
	SQLiteDatabase sqldb = null;
	private int previous = 1;
	private int next = 2;
	private GestureDetector gestureDetector;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.july);
		gestureDetector = new GestureDetector(new MyGestureDetector());
		View main = findViewById(R.id.scroll);
		// Touch events on the scroll view go to the gesture detector. Because onDown returns true,
		// the detector keeps getting the later events of the gesture and can report flings.
		main.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);

			}
		});

		relative_layout = (RelativeLayout) findViewById(R.id.sa);
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			// getInt returns 0 when the key is absent, so only an explicit value of 1 plays the
			// zoom transition.
			int from_splash_forzoom = b.getInt("from_splash_forzoom");
			if (from_splash_forzoom == 1) {
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_enter);
			}
		}
		img_i = (ImageView) findViewById(R.id.i);
		img_i.setOnTouchListener(this);
		ImageView img = (ImageView) findViewById(R.id.year2012);
		img.setOnClickListener(this);

		// Built once here and reused by every julOnClick call. Touching outside the dialog cancels
		// it.
		dateZoomDialog = new Dialog(this);
		dateZoomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dateZoomDialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		dateZoomDialog.setContentView(R.layout.date_zoom_dialog);
		dateZoomDialog.setCanceledOnTouchOutside(true);
		zoomedImage = (ImageView) dateZoomDialog
				.findViewById(R.id.dateZoomImage);
		/* Advertisement */
		WebView mWebView = (WebView) findViewById(R.id.advertise);
		int network_state_check = NetworkState.checkNetwork(this);

		// Only the value 1 loads the remote page. Any other result shows the bundled asset page
		// instead.
		if (network_state_check == 1)
			mWebView.loadUrl(getString(R.string.advertiseurljul));
		else
			mWebView.loadUrl("file:///android_asset/defaultadv.htm");

		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);

		// If the remote page fails to load, the view clears its background and falls back to the
		// bundled asset page, so the ad area is never left showing an error.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				view.setBackgroundColor(Color.TRANSPARENT);
				view.loadUrl("file:///android_asset/defaultadv.htm");
			}

		});

	}

	@Override
	public void onClick(View v) {
		// Request code 107 comes back through onActivityResult.
		Intent i = new Intent(MonthActivity_July.this, Monthlist.class);
		startActivityForResult(i, 107);

	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Every startActivityForResult call from this activity goes through here, so the started
		// screen can read its request code from the "RequestCode" extra.
		intent.putExtra("RequestCode", requestCode);
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK closes this page, whatever the request code was.
		if (resultCode == RESULT_OK) {
			finish();
		}
	}

	public void julOnClick(View v) {
		// v must be an ImageView, or the cast throws. If the cell has no foreground image, its
		// background is zoomed instead.
		Drawable dr = ((ImageView) v).getDrawable();
		if (dr == null)
			dr = ((ImageView) v).getBackground();
		
		if (zoomedImage != null) {
			zoomedImage.setImageDrawable(dr);
			tithi_banner = new Intent();
			tithi_banner.putExtra("Month_id", month_id);
			tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);

			// Cell ids run across rows of six, with every seventh number skipped, while the dates
			// run down the columns. For cell n, row r = (n-2)/6 and column c = (n-2)%6, and ID = r
			// + 1 + 7c. For example, jul_15 gives 13/6 = 2 and 13%6 = 1, so ID = 3 + 7 = 10. Cells
			// whose value would pass 31 are set to -1.
			int putExtraDateId = -1;
			switch (v.getId()) {
			case R.id.jul_02:
				putExtraDateId = 1;
				break;

			case R.id.jul_03:
				putExtraDateId = 8;
				break;
				
			case R.id.jul_04:
				putExtraDateId = 15;
				break;

			case R.id.jul_05:
				putExtraDateId = 22;
				break;

			case R.id.jul_06:
				putExtraDateId = 29;
				break;
	

			case R.id.jul_08:
				putExtraDateId = 2;
				break;

			case R.id.jul_09:
				putExtraDateId = 9;
				break;

			case R.id.jul_10:
				putExtraDateId = 16;
				break;

			case R.id.jul_11:
				putExtraDateId = 23;
				break;

			case R.id.jul_12:
				putExtraDateId = 30;
				break;
		

			case R.id.jul_14:
				putExtraDateId = 3;
				break;

			case R.id.jul_15:
				putExtraDateId = 10;
				break;

			case R.id.jul_16:
				putExtraDateId = 17;
				break;

			case R.id.jul_17:
				putExtraDateId = 24;
				break;

			case R.id.jul_18:
				putExtraDateId = 31;
				break;
					

			case R.id.jul_20:
				putExtraDateId = 4;
				break;

			case R.id.jul_21:
				putExtraDateId = 11;
				break;

			case R.id.jul_22:
				putExtraDateId = 18;
				break;

			case R.id.jul_23:
				putExtraDateId = 25;
				break;

			case R.id.jul_24:
				putExtraDateId = -1;
				break;
				
			case R.id.jul_26:
				putExtraDateId = 5;
				break;

			case R.id.jul_27:
				putExtraDateId = 12;
				break;

			case R.id.jul_28:
				putExtraDateId = 19;
				break;

			case R.id.jul_29:
				putExtraDateId = 26;
				break;

			case R.id.jul_30:
				putExtraDateId = -1;
				break;
								
			case R.id.jul_32:
				putExtraDateId = 6;
				break;

			case R.id.jul_33:
				putExtraDateId = 13;
				break;

			case R.id.jul_34:
				putExtraDateId = 20;
				break;

			case R.id.jul_35:
				putExtraDateId = 27;
				break;

			case R.id.jul_36:
				putExtraDateId = -1;
				break;

			case R.id.jul_38:
				putExtraDateId = 7;
				break;

			case R.id.jul_39:
				putExtraDateId = 14;
				break;

			case R.id.jul_40:
				putExtraDateId = 21;
				break;

			case R.id.jul_41:
				putExtraDateId = 28;
				break;

			case R.id.jul_42:
				putExtraDateId = -1;
				break;
			
			default:
				// An unknown view closes the dialog if it is open. The id stays -1, so the dialog
				// is not shown again.
				dateZoomDialog.dismiss();
			}
			// The ID is stored only for a real date. The Intent is read later, when the zoomed
			// image is clicked, so adding the extra after show() still takes effect.
			if (putExtraDateId != -1) {
				dateZoomDialog.show();
				tithi_banner.putExtra("ID", putExtraDateId);
			}

			// The listener is replaced on every call and reads the tithi_banner field, so it
			// always launches the Intent built by the latest tap.
			zoomedImage.setOnClickListener(new OnClickListener() {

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
			img_i.setImageResource(R.drawable.iglow);

			// Rotates the whole layout 0→90 degrees about its centre, with depth 310. When it
			// ends, DisplayNextView chains a second rotation.
			final float centerX = relative_layout.getWidth() / 2.0f;
			final float centerY = relative_layout.getHeight() / 2.0f;
			Rotate3dAnimation rotation = new Rotate3dAnimation(0, 90, centerX,
					centerY, 310.0f, true);
			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new AccelerateInterpolator());
			rotation.setAnimationListener(new DisplayNextView(1));
			relative_layout.startAnimation(rotation);
			// The next screen is started and this one finished right away, while the rotation is
			// still running.
			Intent i = new Intent(MonthActivity_July.this,
					PanchangActivity.class);
			i.putExtra("MONTH_ID", month_id);
			startActivity(i);
			finish();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			img_i.setImageResource(R.drawable.i);

		}

		// Returning false leaves the event to the view's own handling.
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		openOptionsMenu();

		// Both items share group Menu.FIRST. Their order values place "Previous month" before
		// "Next month".
		menu.add(Menu.FIRST, R.id.PreviousMonth, Menu.FIRST,
				"Previous month").setIcon(R.drawable.arrowleft);

		menu.add(Menu.FIRST, R.id.NextMonth, Menu.FIRST + 1,
				"Next month").setIcon(R.drawable.arrowright);

		menu.setGroupVisible(Menu.FIRST, true);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Java switch cases share one scope, so the second case reuses i declared in the first.
		// The method returns true for every item, including unknown ones.
		switch (item.getItemId()) {
		case R.id.PreviousMonth:
		
			Intent i;
			i = new Intent(MonthActivity_July.this, MonthActivity_June.class);
			startActivity(i);
			finish();
			break;

		case R.id.NextMonth:
			i = new Intent(MonthActivity_July.this, MonthActivity_August.class);
			startActivity(i);
			finish();
			break;

		}
		return true;
	}

	public void reminderonClick(View v) {
		Intent i;
		i = new Intent(MonthActivity_July.this, Reminders_View.class);
		// Reminders_View always receives reminder_id 1 from this page.
		i.putExtra("reminder_id", 1);
		startActivity(i);

	}

	public void calmanaconClick(View v) {
		Intent i;
		i = new Intent(MonthActivity_July.this, Calmanac.class);
		startActivity(i);
	}

	public void mykalnirnayonClick(View v) {
		Intent i;
		i = new Intent(MonthActivity_July.this, Personalize.class);
		startActivity(i);
	}

	/**
	 * mPosition is only forwarded to SwapViews. This activity always passes 1.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		private final int mPosition;

		private DisplayNextView(int position) {
			mPosition = position;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Posting defers the second rotation until the layout's message queue runs it, after
			// this callback returns.
			relative_layout.post(new SwapViews(mPosition));
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	}

	private final class SwapViews implements Runnable {
		private final int mPosition;

		public SwapViews(int position) {
			mPosition = position;
		}

		@Override
		public void run() {
			// The centre is read again at run time, in case the layout size has changed since the
			// first rotation started.
			final float centerX = relative_layout.getWidth() / 2.0f;
			final float centerY = relative_layout.getHeight() / 2.0f;
			Rotate3dAnimation rotation;

			// Position 1 from onTouch takes this branch: 90→180 degrees, with no reverse flag.
			if (mPosition > -1) {
				rotation = new Rotate3dAnimation(90, 180, centerX, centerY,
						310.0f, false);
			} else {
				rotation = new Rotate3dAnimation(90, 0, centerX, centerY,
						310.0f, false);
			}

			// fillAfter keeps the layout at the final angle after the animation ends.
			rotation.setDuration(500);
			rotation.setFillAfter(true);
			relative_layout.startAnimation(rotation);
		}
	}

	class MyGestureDetector extends SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			try {
				// A drag that strays more than SWIPE_MAX_OFF_PATH pixels up or down is a scroll, not a swipe.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// velocityX is in pixels per second. For example, -450 (a leftward fling) opens
				// August and 450 opens June. Values from -300 to 300 do nothing, but the fling is
				// still reported as consumed.
				if (velocityX < -300) {

					Intent i = new Intent(MonthActivity_July.this,
							MonthActivity_August.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(i);
					// The slide animation named here replaces the default transition, which the
					// intent flag suppresses.
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
					finish();
				} else if (velocityX > 300) {
					Intent i = new Intent(MonthActivity_July.this,
							MonthActivity_June.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_right);
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Claiming the down event is what lets the detector go on to deliver onFling for the
			// same gesture.
			return true;
		}

	}

}

/*
 * Shows the February calendar page full-screen, with an advertisement web view, a zoom dialog for
 * date cells and links to the neighbouring months. Horizontal flings on the scroll view, or the
 * options menu, replace this screen with January or March. Tapping a date cell shows its image
 * enlarged in a shared dialog, and tapping that enlarged image opens TithiDisplay with the month
 * id and a per-cell "ID" extra. Touching the img_i image starts a 3D spin of relative_layout, then
 * opens PanchangActivity and finishes this screen.
 */
package com.talnotra.kalnirnay.phonemar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.LayoutInflater.Factory;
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

public class MonthActivity_February extends Activity implements
		OnClickListener, OnTouchListener {

	private static final int SWIPE_MIN_DISTANCE = 50;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 150;
	ViewFlipper flipper;
	Dialog dateZoomDialog;
	ImageView zoomedImage;
	RelativeLayout relative_layout;
	/**
	 * Sent as "Month_id" to TithiDisplay and as "MONTH_ID" to PanchangActivity, so both screens
	 * know which month they came from.
	 */
	int month_id = 2;
	Intent tithi_banner;
	ImageView img_i = null;
	DataBaseHelper dbc = new DataBaseHelper(this);
	SQLiteDatabase sqldb = null;
	private GestureDetector gestureDetector;
	private int previous = 1;
	private int next = 2;

	private final static String TAG = "DEBUG";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.feb);

		// Every touch on the scroll view is passed to this detector; MyGestureDetector returns
		// true from onDown so that the detector gets the rest of the gesture and can report a
		// fling.
		gestureDetector = new GestureDetector(new MyGestureDetector());
		View mainview = findViewById(R.id.scroll);
		mainview.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});

		relative_layout = (RelativeLayout) findViewById(R.id.sa);

		Bundle b = getIntent().getExtras();
		if (b != null) {

		    // getInt gives 0 when the key is absent, so only an explicit 1 from the caller selects
		    // the zoom transition.
		    int from_splash_forzoom = b.getInt("from_splash_forzoom");
		    if(from_splash_forzoom == 1){
		    		overridePendingTransition(R.anim.zoom_enter,
				    	      R.anim.zoom_enter);
		    }	    
		}
		
		img_i = (ImageView) findViewById(R.id.i);
		img_i.setOnTouchListener(this);

		ImageView img = (ImageView) findViewById(R.id.year2012);
		img.setOnClickListener(this);

		// The dialog is built once and reused for every date cell; febOnClick swaps only its image
		// and its click listener.
		this.dateZoomDialog = new Dialog(this);
		dateZoomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dateZoomDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		dateZoomDialog.setContentView(R.layout.date_zoom_dialog);
		dateZoomDialog.setCanceledOnTouchOutside(true);
		this.zoomedImage = (ImageView) dateZoomDialog
				.findViewById(R.id.dateZoomImage);

		WebView mWebView = (WebView) findViewById(R.id.advertise);

		int n = NetworkState.checkNetwork(this);

		// Only a result of exactly 1 loads the remote page; any other value shows the bundled
		// asset page.
		if (n == 1) {
			mWebView.loadUrl(getString(R.string.advertiseurlfeb));
		} else {
			mWebView.loadUrl("file:///android_asset/defaultadv.htm");
		}
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		// If the remote page fails to load, the view turns transparent and falls back to the
		// bundled page, so the advertisement area is never left showing an error.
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

	// Opens the month list.
	@Override
	public void onClick(View v) {
		Intent i = new Intent(this, Monthlist.class);
		// The startActivityForResult override below adds 102 as the "RequestCode" extra before the
		// month list starts.
		startActivityForResult(i, 102);
	}

	/* Passes the request code along to the started activity. */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {

		// Applies to every startActivityForResult call made through this activity, so the started
		// screen can read its request code from its extras.
		intent.putExtra("RequestCode", requestCode);
		super.startActivityForResult(intent, requestCode);
	}

	/* Invoked when user comes back from Monthlist screen. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An OK result from the month list closes this screen; any other result leaves it open.
		if (resultCode == Activity.RESULT_OK) {
			finish();
		}
	}

	public void febOnClick(View v) {
		// v is cast to ImageView, so only image views may call this; if a cell has no image, its
		// background drawable is zoomed instead.
		Drawable dr = ((ImageView) v).getDrawable();
		if (dr == null)
			dr = ((ImageView) v).getBackground();

		if (zoomedImage != null) {

			zoomedImage.setImageDrawable(dr);
			tithi_banner = new Intent();
			tithi_banner.putExtra("Month_id", month_id);
			tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);

			// -1 means the cell gets no dialog. Within each group of five cells the ID rises by 7,
			// and the first ID of each group is one higher than the last group's, e.g.
			// feb_20..feb_24 give 1, 8, 15, 22, 29 and feb_26..feb_29 give 2, 9, 16, 23.
			int putExtraDateId = -1;
			switch (v.getId()) {
			case R.id.feb_02:
				putExtraDateId = -1;
				break;
			case R.id.feb_03:
				putExtraDateId = 5;
				break;
			case R.id.feb_04:
				putExtraDateId = 12;
				break;
			case R.id.feb_05:
				putExtraDateId = 19;
				break;
			case R.id.feb_06:
				putExtraDateId = 26;
				break;

			case R.id.feb_08:
				putExtraDateId = -1;
				break;
			case R.id.feb_09:
				putExtraDateId = 6;
				break;
			case R.id.feb_10:
				putExtraDateId = 13;
				break;
			case R.id.feb_11:
				putExtraDateId = 20;
				break;
			case R.id.feb_12:
				putExtraDateId = 27;
				break;

			case R.id.feb_14:
				putExtraDateId = -1;
				break;
			case R.id.feb_15:
				putExtraDateId = 7;
				break;
			case R.id.feb_16:
				putExtraDateId = 14;
				break;
			case R.id.feb_17:
				putExtraDateId = 21;
				break;
			case R.id.feb_18:
				putExtraDateId = 28;
				break;

			case R.id.feb_20:
				putExtraDateId = 1;
				break;
			case R.id.feb_21:
				putExtraDateId = 8;
				break;
			case R.id.feb_22:
				putExtraDateId = 15;
				break;
			case R.id.feb_23:
				putExtraDateId = 22;
				break;
			case R.id.feb_24:
				putExtraDateId = 29;
				break;

			case R.id.feb_26:
				putExtraDateId = 2;
				break;
			case R.id.feb_27:
				putExtraDateId = 9;
				break;
			case R.id.feb_28:
				putExtraDateId = 16;
				break;
			case R.id.feb_29:
				putExtraDateId = 23;
				break;
			case R.id.feb_30:
				putExtraDateId = -1;
				break;

			case R.id.feb_32:
				putExtraDateId = 3;
				break;
			case R.id.feb_33:
				putExtraDateId = 10;
				break;
			case R.id.feb_34:
				putExtraDateId = 17;
				break;
			case R.id.feb_35:
				putExtraDateId = 24;
				break;
			case R.id.feb_36:
				putExtraDateId = -1;
				break;

			case R.id.feb_38:
				putExtraDateId = 4;
				break;
			case R.id.feb_39:
				putExtraDateId = 11;
				break;
			case R.id.feb_40:
				putExtraDateId = 18;
				break;
			case R.id.feb_41:
				putExtraDateId = 25;
				break;
			case R.id.feb_42:
				putExtraDateId = -1;
				break;
			default:
				// An unknown view closes any open dialog; putExtraDateId stays -1, so nothing is
				// shown.
				dateZoomDialog.dismiss();
				break;
			}
			// tithi_banner is rebuilt on every tap, so an ID from an earlier cell can never reach
			// the TithiDisplay screen for a blank cell.
			if (putExtraDateId != -1) {
				dateZoomDialog.show();
				tithi_banner.putExtra("ID", putExtraDateId);
			}

			// The listener is replaced on each tap and reads the field tithi_banner when it is
			// clicked, so it always opens the intent from the latest tap.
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

		// On press, the glow image is shown and the layout starts spinning; the next screen is
		// then started and this one finished at once.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			RelativeLayout layout = (RelativeLayout) findViewById(R.id.sa1);
			img_i.setImageResource(R.drawable.iglow);
			float centerX = relative_layout.getWidth() / 2.0f;
			float centerY = relative_layout.getHeight() / 2.0f;

			// Turns 0 to 90 degrees about the centre of relative_layout; when it ends,
			// DisplayNextView posts SwapViews(1).
			Rotate3dAnimation rotation = new Rotate3dAnimation(0, 90,
					centerX, centerY, 310.0f, true);
			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new AccelerateInterpolator());
			rotation.setAnimationListener(new DisplayNextView(1));
			relative_layout.startAnimation(rotation);

			Intent i = new Intent(this, PanchangActivity.class);
			i.putExtra("MONTH_ID", month_id);
			startActivity(i);
			finish();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {

			// Restores the normal image when the finger lifts.
			img_i.setImageResource(R.drawable.i);
		}

		return false;
	}

	/* Creating the options menu. */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		openOptionsMenu();

		// Both items are in group 1, with orders 1 and 2 so that Previous comes before Next.
		menu.add(1, R.id.PreviousMonth, 1,
				"Previous month").setIcon(R.drawable.arrowleft);

		menu.add(1, R.id.NextMonth, 2, "Next month")
				.setIcon(R.drawable.arrowright);

		menu.setGroupVisible(1, true);
		return true;
	}

	/* Changing Menu background to black. */
	private void setMenuBackground() {

		Log.d(TAG, "Enterting setMenuBackGround");
		getLayoutInflater().setFactory(new Factory() {

			@Override
			public View onCreateView(String name, Context context,
					AttributeSet attrs) {

				// Only the named menu item view is built here; for every other name the factory
				// returns null, and the inflater falls back to its normal creation.
				if (name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")) {
					try {
						LayoutInflater f = getLayoutInflater();
						final View view = f.createView(name, null, attrs);

						// The black background is posted rather than set now, so it is applied
						// after the item view has been inflated and set up.
						new Handler().post(new Runnable() {

							@Override
							public void run() {
								view.setBackgroundColor(Color.BLACK);
							}
						});
						return view;
					} catch (InflateException e) {
					} catch (ClassNotFoundException e) {
					}
				}

				// Also reached when createView throws, since both exceptions are swallowed.
				return null;
			}
		});

	}

	// Menu item selector for previous/next month.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each month choice finishes this screen after starting the next one, so month screens do
		// not pile up on the back stack; unknown items still return true.
		switch (item.getItemId()) {

		case R.id.PreviousMonth:
			Intent i = new Intent(this, MonthActivity_January.class);
			startActivity(i);
			finish();
			break;

		case R.id.NextMonth:

			Intent j = new Intent(this, MonthActivity_March.class);
			startActivity(j);
			finish();
			break;
		}
		return true;
	}

	public void reminderonClick(View v)
	{
		Intent i = new Intent(this, Reminders_View.class);
		i.putExtra("reminder_id", 1);
		startActivity(i);
	}
	
	public void calmanaconClick(View v){
		Intent i = new Intent(this, Calmanac.class);
		startActivity(i);
	}
	
	public void mykalnirnayonClick(View v){
		Intent i = new Intent(this, Personalize.class);
		startActivity(i);
	}
	
	/**
	 * Carries a position through to SwapViews, which runs on relative_layout's message queue once
	 * the animation ends.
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
			relative_layout.post(new SwapViews(mPosition));
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	class MyGestureDetector extends SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// A drag that strays more than SWIPE_MAX_OFF_PATH pixels up or down is a scroll, not a swipe.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// Velocities are in pixels per second: a fling faster than 300 to the left
				// (negative) goes to March, one faster than 300 to the right goes to January, and
				// slower flings do nothing.
				if (velocityX < -300)
				{

					Intent i = new Intent(MonthActivity_February.this,
							MonthActivity_March.class);
					// NO_ANIMATION together with overridePendingTransition means that only the
					// slide animations given here are played.
					i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					finish();
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);

				} else if (velocityX > 300) {

					Intent i = new Intent(MonthActivity_February.this,
							MonthActivity_January.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					finish();
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_right);
				}
			} catch (Exception e) {
				// Any failure while switching months is only printed, and the fling is still
				// reported as handled.
				e.printStackTrace();
			}
			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Claiming the down event keeps the detector receiving the gesture; without it no
			// fling would be reported.
			return true;
		}
	}

	private final class SwapViews implements Runnable {
		private final int mPosition;

		public SwapViews(int position) {
			mPosition = position;
		}

		@Override
		public void run() {
			float centerX = relative_layout.getWidth() / 2.0f;
			float centerY = relative_layout.getHeight() / 2.0f;
			Rotate3dAnimation rotation;
			// A position above -1 turns the view from 90 to 180 degrees, and any other position
			// turns it from 90 back to 0; onTouch always passes 1, so the first branch runs.
			if (mPosition > -1) {
				rotation = new Rotate3dAnimation(90, 180, centerX, centerY,
						310.0f, false);
			} else {
				rotation = new Rotate3dAnimation(90, 0, centerX, centerY,
						310.0f, false);
			}

			rotation.setDuration(500);
			rotation.setFillAfter(true);
			relative_layout.startAnimation(rotation);
		}
	}
}

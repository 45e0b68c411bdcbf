/*
 * Shows the October page of a month calendar full screen and sends the user's gestures to other
 * screens. A horizontal fling or an options menu item replaces this activity with the next or
 * previous month. Touching the info image starts a 3D rotation and opens the panchang screen for
 * month 10. Tapping a date cell shows its image in a zoom dialog, and clicking that image opens
 * the tithi screen for that date. The dialog, its image view and the pending tithi intent are
 * fields shared by onCreate, octOnClick and the zoomed image's listener, so onCreate must run
 * before any date tap.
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

public class MonthActivity_October extends Activity implements OnClickListener,OnTouchListener {
	ViewFlipper flipper;
	RelativeLayout relative_layout;
	Intent tithi_banner;
	/**
	 * Sent as "Month_id" to TithiDisplay and as "MONTH_ID" to PanchangActivity.
	 */
	int month_id = 10;
	ImageView img_i = null;
	private GestureDetector gestureDetector;
	private static final int SWIPE_MIN_DISTANCE = 50;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 150;
	DataBaseHelper dbc = new DataBaseHelper(this);
	SQLiteDatabase sqldb = null;
	Dialog dateZoomDialog;
	ImageView zoomedImage;
	private int previous = 1, next = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.oct);

		// Touches on the scroll view go to the detector so that flings can change the month.
		gestureDetector = new GestureDetector(new MyGestureDetector());
		View mainview = findViewById(R.id.scroll);
		mainview.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});

		relative_layout = (RelativeLayout) findViewById(R.id.sa);

		Bundle b = getIntent().getExtras();
		if (b != null) {
			// getInt gives 0 when the key is absent, so only an explicit 1 plays the zoom
			// transition.
			int from_splash_forzoom = b.getInt("from_splash_forzoom");
			if (from_splash_forzoom == 1) {
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_enter);
			}
		}
		img_i = (ImageView) findViewById(R.id.i);
		img_i.setOnTouchListener(this);

		ImageView img = (ImageView) findViewById(R.id.year2012);
		img.setOnClickListener(this);

		// The dialog is built once here and reused for every date tap; octOnClick only swaps its
		// image.
		dateZoomDialog = new Dialog(this);
		dateZoomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dateZoomDialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		dateZoomDialog.setContentView(R.layout.date_zoom_dialog);
		// Tapping outside closes the dialog without opening the tithi screen.
		dateZoomDialog.setCanceledOnTouchOutside(true);
		 zoomedImage = (ImageView)dateZoomDialog.findViewById(R.id.dateZoomImage);
		
		WebView mWebView = (WebView) findViewById(R.id.advertise);
		// Only a result of 1 loads the online ad URL; any other value shows the bundled page.
		if(NetworkState.checkNetwork(this)==1)
		mWebView.loadUrl(getString(R.string.advertiseurloct));
		else
			mWebView.loadUrl("file:///android_asset/defaultadv.htm");
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new WebViewClient(){
		    @Override
		    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		    	super.onReceivedError(view, errorCode, description, failingUrl);
		        // On a load error the view turns transparent and shows the bundled page instead.
		        view.setBackgroundColor(Color.TRANSPARENT);
		        view.loadUrl("file:///android_asset/defaultadv.htm");
		    }
		});
	}

	public void onClick(View v) {
		// When Monthlist returns RESULT_OK with request code 110, onActivityResult finishes this
		// month.
		Intent i = new Intent(this, Monthlist.class);
		startActivityForResult(i, 110);
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		// Every request started from here also carries its code as the "RequestCode" extra, so the
		// started screen can read it.
		intent.putExtra("RequestCode", requestCode);

		super.startActivityForResult(intent, requestCode);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as backing out of Monthlist, leaves October on screen.
		if (resultCode == RESULT_OK) {
			finish();
		}
	}

	/**
	 * Uses the cell's drawable, or its background when it has no drawable, as the zoomed image,
	 * then builds the tithi intent for the tapped cell.
	 */
	public void octOnClick(View v) {
		Drawable dr = ((ImageView)v).getDrawable();
		if(dr==null){
			dr = ((ImageView)v).getBackground();
		}
		if(zoomedImage!=null){
			zoomedImage.setImageDrawable(dr);
			tithi_banner = new Intent();
			tithi_banner.putExtra("Month_id", month_id);
			tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);
			// For example, oct_08 maps to 1, so the dialog opens and the intent carries ID 1.
			// oct_30 keeps -1, so nothing opens.
			int putExtraDateId = -1;
			// Map the tapped calendar cell to its date id; -1 means no date
			switch (v.getId())
			{
			case R.id.oct_30:
				break;
			case R.id.oct_24:
				putExtraDateId = 31;
				break;
			case R.id.oct_18:
				putExtraDateId = 30;
				break;
			case R.id.oct_12:
				putExtraDateId = 29;
				break;
			case R.id.oct_06:
				putExtraDateId = 28;
				break;
			case R.id.oct_42:
				break;
			case R.id.oct_36:
				break;
			case R.id.oct_29:
				putExtraDateId = 25;
				break;
			case R.id.oct_23:
				putExtraDateId = 24;
				break;
			case R.id.oct_17:
				putExtraDateId = 23;
				break;
			case R.id.oct_11:
				putExtraDateId = 22;
				break;
			case R.id.oct_05:
				putExtraDateId = 21;
				break;
			case R.id.oct_28:
				putExtraDateId = 18;
				break;
			case R.id.oct_22:
				putExtraDateId = 17;
				break;
			case R.id.oct_16:
				putExtraDateId = 16;
				break;
			case R.id.oct_10:
				putExtraDateId = 15;
				break;
			case R.id.oct_04:
				putExtraDateId = 14;
				break;
			case R.id.oct_41:
				putExtraDateId = 27;
				break;
			case R.id.oct_35:
				putExtraDateId = 26;
				break;
			case R.id.oct_27:
				putExtraDateId = 11;
				break;
			case R.id.oct_21:
				putExtraDateId = 10;
				break;
			case R.id.oct_15:
				putExtraDateId = 9;
				break;
			case R.id.oct_09:
				putExtraDateId = 8;
				break;
			case R.id.oct_03:
				putExtraDateId = 7;
				break;
			case R.id.oct_40:
				putExtraDateId = 20;
				break;
			case R.id.oct_34:
				putExtraDateId = 19;
				break;
			case R.id.oct_26:
				putExtraDateId = 4;
				break;
			case R.id.oct_20:
				putExtraDateId = 3;
				break;
			case R.id.oct_14:
				putExtraDateId = 2;
				break;
			case R.id.oct_39:
				putExtraDateId = 13;
				break;
			case R.id.oct_33:
				putExtraDateId = 12;
				break;
			case R.id.oct_32:
				putExtraDateId = 5;
				break;
			case R.id.oct_02:
				putExtraDateId = -1;
				break;
			case R.id.oct_38:
				putExtraDateId = 6;
				break;
			case R.id.oct_08:
				putExtraDateId = 1;
				break;
			default:
				// A view that is not a known cell closes any open dialog.
				dateZoomDialog.dismiss();
				break;
			}
		
				// Only mapped cells open the dialog and set "ID". Unmapped cells leave the intent
				// with Month_id alone.
				if (putExtraDateId != -1) {
					dateZoomDialog.show();
						tithi_banner.putExtra("ID", putExtraDateId);
				}
			// The listener is replaced on every tap and reads the tithi_banner field when clicked,
			// so it always starts the intent built by the latest tap.
			zoomedImage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dateZoomDialog.dismiss();
					startActivity(tithi_banner);
				}
			});
		}
	}

	class MyGestureDetector extends SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			try {
				// A drag that strays more than SWIPE_MAX_OFF_PATH pixels up or down is a scroll, not a swipe.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// Flings slower than 300 on the X axis do nothing. A negative velocity goes to
				// November and a positive one to September. For example, -450 opens November and
				// 200 is ignored.
				if (velocityX < -1 * 300) {
					Intent i = new Intent(MonthActivity_October.this,
							MonthActivity_November.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
					// Finishing removes October from the back stack, so months replace each other
					// rather than pile up.
					finish();

				}

				else if (velocityX > 1 * 300) {
					Intent i = new Intent(MonthActivity_October.this,
							MonthActivity_September.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_right);
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Every other fling is reported as consumed, even a slow one or one that threw.
			return true;
		}

	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			img_i.setImageResource(R.drawable.iglow);
			// The layout turns 0 to 90 degrees about its centre over 500 ms. The panchang screen
			// starts at once and this activity finishes in the same call.
			final float centerX = relative_layout.getWidth() / 2.0f;
			final float centerY = relative_layout.getHeight() / 2.0f;

			Rotate3dAnimation rotation = new Rotate3dAnimation(0, 90, centerX,
					centerY, 310.0f, true);
			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new AccelerateInterpolator());
			// When the spin ends, DisplayNextView posts SwapViews with position 1, which runs a
			// second rotation.
			rotation.setAnimationListener(new DisplayNextView(1));

			relative_layout.startAnimation(rotation);

			Intent i = new Intent(MonthActivity_October.this,
					PanchangActivity.class);
			i.putExtra("MONTH_ID", month_id);
			startActivity(i);
			finish();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Lifting the finger puts back the normal info image after the glow shown on press.
			img_i.setImageResource(R.drawable.i);
		}
		
		// Returning false lets the view's own touch handling run as well.
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		openOptionsMenu();

		// Both items share group Menu.FIRST and are ordered Previous, then Next.
		MenuItem item1 = menu.add(Menu.FIRST, R.id.PreviousMonth,
				Menu.FIRST, "Previous month");
		item1.setIcon(R.drawable.arrowleft);
		MenuItem item2 = menu.add(Menu.FIRST, R.id.NextMonth, Menu.FIRST + 1,
				"Next month");
		item2.setIcon(R.drawable.arrowright);
		menu.setGroupVisible(Menu.FIRST, true);

		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i;
		// Same month switch as a fling, but without the slide animation.
		switch (item.getItemId()) {
		case R.id.PreviousMonth:
			i = new Intent(this, MonthActivity_September.class);
			startActivity(i);
			finish();
			break;
		case R.id.NextMonth:
			i = new Intent(this, MonthActivity_November.class);
			startActivity(i);
			finish();
			break;
		}
		return true;
	}

	public void reminderonClick(View v) {
		Intent i = new Intent(this, Reminders_View.class);
		// Opens the reminders screen with reminder_id 1.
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

	private final class DisplayNextView implements Animation.AnimationListener {
		private final int mPosition;

		private DisplayNextView(int position) {
			mPosition = position;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			// Posting to the layout's queue runs the second rotation after this animation callback
			// returns, not inside it.
			relative_layout.post(new SwapViews(mPosition));
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	private final class SwapViews implements Runnable {
		private final int mPosition;

		public SwapViews(int position) {
			mPosition = position;
		}

		public void run() {
			final float centerX = relative_layout.getWidth() / 2.0f;
			final float centerY = relative_layout.getHeight() / 2.0f;
			Rotate3dAnimation rotation;

			// A position of 0 or more turns 90 to 180 degrees; a negative one turns 90 back to 0.
			// This file only passes 1.
			if (mPosition > -1) {
				rotation = new Rotate3dAnimation(90, 180, centerX, centerY,
						310.0f, false);
			} else {
				rotation = new Rotate3dAnimation(90, 0, centerX, centerY,
						310.0f, false);
			}

			rotation.setDuration(500);
			// Fill-after keeps the layout at its final angle once the animation stops.
			rotation.setFillAfter(true);
			relative_layout.startAnimation(rotation);
		}
	}
}

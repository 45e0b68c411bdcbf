/*
 * Shows the January calendar page and sends the user to the other screens of the app. onCreate
 * builds the page, a zoom dialog for tapped dates and an advert web view, and sends touches on the
 * scroll view into a GestureDetector. A horizontal fling or the options menu replaces this screen
 * with December or February. Tapping a date zooms its image; tapping the zoomed image opens
 * TithiDisplay with that date's ID. Pressing the panchang button starts a 3D rotation, opens
 * PanchangActivity and finishes this screen; DisplayNextView and SwapViews run the second half of
 * that rotation.
 */
package com.talnotra.kalnirnay.phonemar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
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
import android.widget.Toast;

public class MonthActivity_January extends Activity implements
		View.OnClickListener, View.OnTouchListener {

	DataBaseHelper dbc = new DataBaseHelper(MonthActivity_January.this);
	SQLiteDatabase sqldb = null;
	String asset_path_jan_banner = null, asset_path_jan_tithi = null;
	/**
	 * Sent to TithiDisplay as "Month_id" with every date tap, so it must stay 1 on the January
	 * screen.
	 */
	int month_id = 1;
	int back_b_date_id = 1;
	Intent tithi_banner;
	RelativeLayout relative_layout;
	AssetManager asset_manager;
	Dialog dateZoomDialog;
	ImageView zoomedImage, img_i = null;
	WebView mWebView;
	/**
	 * Created in onCreate before any touch listener uses it, so onTouchEvent relies on onCreate
	 * having run.
	 */
	private GestureDetector gestureDetector;
	private static final int SWIPE_MAX_OFF_PATH = 250;

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// The activity only receives touches that no child view consumed, so the scroll view sends
		// its own touches to the same detector in onCreate.
		return gestureDetector.onTouchEvent(me);
	}

	// Previous and next month variable of the present month.
	private int previous = 1, next = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this comes before
		// the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.jan);
		gestureDetector = new GestureDetector(this,
				new MyGestureDetector());
		View mainview = findViewById(R.id.scroll);
		
		// The scroll view would otherwise consume horizontal drags itself, so its touches are sent
		// to the detector as well, letting a fling over the page change the month.
		mainview.setOnTouchListener(new View.OnTouchListener() 
		{	

			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
	            return gestureDetector.onTouchEvent(event);

			}
		});
		relative_layout = (RelativeLayout) findViewById(R.id.sa);

		
		//fetching intent extras to show the zoom effect on navigating from splash
		Bundle b = getIntent().getExtras();
		if (b != null) {
			int from_splash_forzoom = b
					.getInt("from_splash_forzoom");
			// The zoom entry animation is used only when the caller passes from_splash_forzoom
			// equal to 1; an absent extra reads as 0 and keeps the default transition.
			if (from_splash_forzoom == 1) {

				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_enter);
			}
		}

		//Calendar button
		ImageView img = (ImageView) findViewById(R.id.year2012);
		img.setOnClickListener(this);

		//Panchang button
		img_i = (ImageView) findViewById(R.id.i);
		img_i.setOnTouchListener(this);

		// code to zoom the tithi on click.
		asset_manager = getAssets();

		// Built once and reused: each date tap only swaps the drawable in zoomedImage and shows
		// the dialog again.
		dateZoomDialog = new Dialog(MonthActivity_January.this);
		dateZoomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dateZoomDialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		dateZoomDialog.setContentView(R.layout.date_zoom_dialog);
		dateZoomDialog.setCanceledOnTouchOutside(true);

		zoomedImage = (ImageView) dateZoomDialog
				.findViewById(R.id.dateZoomImage);

		// code to show the advertisement
		mWebView = (WebView) findViewById(R.id.advertise);
		// A result of 1 from the network check loads the remote advert; anything else loads the
		// bundled page.
		if (NetworkState.checkNetwork(this) == 1) {
			mWebView.loadUrl(getString(R.string.advertiseurljan));
		} else {
			mWebView.loadUrl("file:///android_asset/defaultadv.htm");
		}
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new WebViewClient() {
			// If the remote advert fails, the view turns transparent and loads the bundled page
			// instead.
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				super.onReceivedError(view, errorCode, description, failingUrl);
				view.setBackgroundColor(Color.TRANSPARENT);
				mWebView.loadUrl("file:///android_asset/defaultadv.htm");

			}
		});

	}// oncreate Ends

	@Override
	public void onClick(View v) {

		Intent i = new Intent(MonthActivity_January.this,
				Monthlist.class);
		MonthActivity_January.this.startActivityForResult(i, 101);

	}

	/**
	 * Overrides the framework method so every request carries its own code as the "RequestCode"
	 * extra for the started screen to read.
	 */
	public void startActivityForResult(Intent intent, int requestCode) {

		intent.putExtra("RequestCode", requestCode);
		super.startActivityForResult(intent, requestCode);

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any successful result, whatever the request code, closes this month screen as well.
		if (resultCode == RESULT_OK) {
			finish();
		}

	}

	// Button click going to calmanac screen
	public void calmanaconClick(View v) {
		Intent i = new Intent(MonthActivity_January.this, Calmanac.class);
		startActivity(i);
	}

	// All button Click used to zoom the tithi and navigate to
	// tithidisplay screen.

	public void janOnClick(View v) {

		Drawable dr = null;

		// code to zoom the image on date click on the basis of image and
		// background present.
		dr = ((ImageView) v).getDrawable();
		// Some date cells set their picture as the background, not as the image source, so the
		// background is used when getDrawable returns null.
		if (dr == null) {
			dr = ((ImageView) v).getBackground();
		}
		
		if (zoomedImage !=null)
		{
		zoomedImage.setImageDrawable(dr);
		// A new intent is built on every tap, so an ID left over from an earlier tap is never
		// reused.
		tithi_banner = new Intent();
		tithi_banner.putExtra("Asset_Path_Banner", asset_path_jan_banner);
		tithi_banner.putExtra("Asset_Path_Tithi", asset_path_jan_tithi);
		tithi_banner.putExtra("Month_id", month_id);
		tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);

		// fetches the date Id of the clicked date
		int intent_date_id = -1;
		// Within each group of view IDs the date rises by 7, and the next group starts one day
		// later, e.g. jan_09 is the second cell of the jan_08 group, giving 2 + 7 = 9. Cells
		// mapped to -1 hold no January date.
		switch (v.getId()) {
		case R.id.jan_02:
			intent_date_id = 1;
			break;
		case R.id.jan_03:
			intent_date_id = 8;
			break;
		case R.id.jan_04:
			intent_date_id = 15;
			break;
		case R.id.jan_05:
			intent_date_id = 22;
			break;
		case R.id.jan_06:
			intent_date_id = 29;
			break;
		case R.id.jan_08:
			intent_date_id = 2;
			break;
		case R.id.jan_09:
			intent_date_id = 9;
			break;
		case R.id.jan_10:
			intent_date_id = 16;
			break;
		case R.id.jan_11:
			intent_date_id = 23;
			break;
		case R.id.jan_12:
			intent_date_id = 30;
			break;
		case R.id.jan_14:
			intent_date_id = 3;
			break;
		case R.id.jan_15:
			intent_date_id = 10;
			break;
		case R.id.jan_16:
			intent_date_id = 17;
			break;
		case R.id.jan_17:
			intent_date_id = 24;
			break;
		case R.id.jan_18:
			intent_date_id = 31;
			break;
		case R.id.jan_20:
			intent_date_id = 4;
			break;
		case R.id.jan_21:
			intent_date_id = 11;
			break;
		case R.id.jan_22:
			intent_date_id = 18;
			break;
		case R.id.jan_23:
			intent_date_id = 25;
			break;
		case R.id.jan_24:
			intent_date_id = -1;
			break;
		case R.id.jan_26:
			intent_date_id = 5;
			break;
		case R.id.jan_27:
			intent_date_id = 12;
			break;
		case R.id.jan_28:
			intent_date_id = 19;
			break;
		case R.id.jan_29:
			intent_date_id = 26;
			break;
		case R.id.jan_30:
			intent_date_id = -1;
			break;
		case R.id.jan_32:
			intent_date_id = 6;
			break;
		case R.id.jan_33:
			intent_date_id = 13;
			break;
		case R.id.jan_34:
			intent_date_id = 20;
			break;
		case R.id.jan_35:
			intent_date_id = 27;
			break;
		case R.id.jan_36:
			intent_date_id = -1;
			break;
		case R.id.jan_38:
			intent_date_id = 7;
			break;
		case R.id.jan_39:
			intent_date_id = 14;
			break;
		case R.id.jan_40:
			intent_date_id = 21;
			break;
		case R.id.jan_41:
			intent_date_id = 28;
			break;
		case R.id.jan_42:
			intent_date_id = -1;
			break;
		default:
			dateZoomDialog.dismiss();
			break;
		}
		// Cells mapped to -1 neither show the dialog nor receive an "ID" extra.
		if (intent_date_id != -1) {
			dateZoomDialog.show();
			tithi_banner.putExtra("ID", intent_date_id);
		}
		// The listener is replaced on every tap so it always starts the intent from the latest
		// tap.
		zoomedImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dateZoomDialog.dismiss();
				startActivity(tithi_banner);
			}
		});
		
		}

	}

	// my calendar button click
	public void mykalnirnayonClick(View v) {
		Intent i = new Intent(MonthActivity_January.this,
				Personalize.class);
		startActivity(i);
	}

	// Navigating to panchang screen after clicking panchang button.
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			img_i.setImageResource(R.drawable.iglow);

			// Code for rotation navigation to Panchang screen
			final float centerX = relative_layout.getWidth() / 2.0f;
			final float centerY = relative_layout.getHeight() / 2.0f;
			Rotate3dAnimation rotation;

			// DisplayNextView with +1 makes SwapViews choose the 90 to 180 degree half once this
			// first half ends.
			rotation = new Rotate3dAnimation(0, 90, centerX, centerY, 310.0f,
					true);
			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new AccelerateInterpolator());
			rotation.setAnimationListener(new DisplayNextView(+1));

			relative_layout.startAnimation(rotation);

			// The panchang screen starts and this screen finishes straight after the animation is
			// started, in the same touch event.
			Intent iPanchang = new Intent(MonthActivity_January.this,
					PanchangActivity.class);
			// month_id tells PanchangActivity which month to show.
			iPanchang.putExtra("MONTH_ID", month_id);
			startActivity(iPanchang);
			finish();

		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Restores the normal button image that ACTION_DOWN replaced with the glowing one.
			img_i.setImageResource(R.drawable.i);

		}
		return false;

	}

	// Creating option menu on clicking the menu button.
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		openOptionsMenu();
		// Items go in group 1 with orders 1 and 2, so Previous always sits before Next.
		menu.add(1, R.id.PreviousMonth, 1, "Previous month")
				.setIcon(R.drawable.arrowleft);
		menu.add(1, R.id.NextMonth, 2, "Next month").setIcon(
				R.drawable.arrowright);

		menu.setGroupVisible(1, true);
		return true;
	}

	// Listener for next and previous month navigation through menu button.
	public boolean onOptionsItemSelected(MenuItem item) {

		// Both choices finish this screen after starting the next one, so months replace each
		// other instead of stacking on the back stack.
		switch (item.getItemId()) {
		case R.id.PreviousMonth:

			Intent iPrevious = new Intent(MonthActivity_January.this,
					MonthActivity_December.class);
			startActivity(iPrevious);
			finish();
			break;

		case R.id.NextMonth:
			Intent iNext = new Intent(MonthActivity_January.this,
					MonthActivity_February.class);
			startActivity(iNext);
			finish();
			break;
		}
		return true;

	}

	// Reminder button click
	public void reminderonClick(View v) {
		Intent i = new Intent(MonthActivity_January.this,
				Reminders_View.class);
		// 1 is passed so Reminders_View knows the request came from January.
		i.putExtra("reminder_id", 1);
		startActivity(i);
	}

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			// A fling faster than 300 pixels per second either way changes the month; slower
			// flings fall through and return false.
			try {
				// A drag that strays more than SWIPE_MAX_OFF_PATH pixels up or down is a scroll, not a swipe.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// Negative X velocity means a swipe to the left, which moves forward to February.
				if (velocityX < -300) {
					Intent iZoomNext = new Intent(
									MonthActivity_January.this,
									MonthActivity_February.class);
					iZoomNext.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					finish();
					startActivity(iZoomNext);
					// The slide animations are set through overridePendingTransition, which has to
					// come straight after startActivity to apply to that switch.
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
					return true;
				}

				else if (velocityX > 300) {
					Intent iZoomPrevious = new Intent(
							MonthActivity_January.this,
							MonthActivity_December.class);
					iZoomPrevious.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					finish();
					startActivity(iZoomPrevious);
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_right);

					return true;
				}
			} catch (Exception e) {

				e.printStackTrace();
			}

			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true on down is needed, or GestureDetector never reports the fling that
			// follows.
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			Toast.makeText(MonthActivity_January.this, "on Double Tap", Toast.LENGTH_SHORT).show();
			return true;
		}
	}

	// Second half of the rotation animation.
	private final class SwapViews implements Runnable {
		/**
		 * Sign of the rotation direction passed from DisplayNextView; the panchang button always
		 * passes +1.
		 */
		private final int mPosition;

		public SwapViews(int position) {
			mPosition = position;
		}

		public void run() {
			final float centerX = relative_layout.getWidth() / 2.0f;
			final float centerY = relative_layout.getHeight() / 2.0f;
			Rotate3dAnimation rotation;

			// A non-negative position continues the turn from 90 to 180 degrees; a negative one
			// turns back from 90 to 0.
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

	// Starts the second half of the rotation when the first half ends.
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
			// Posting to the layout runs SwapViews on the UI thread after this callback returns,
			// so the new animation is not started from inside the old one's end callback.
			relative_layout.post(new SwapViews(mPosition));
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

}// End of class

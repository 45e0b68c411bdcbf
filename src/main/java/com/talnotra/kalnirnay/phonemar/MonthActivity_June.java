/*
 * Shows the June calendar page full screen and sends the user onward from it. A horizontal fling
 * on the scroll view finishes this screen and opens July or May, and the options menu does the
 * same. Tapping a day cell opens a zoom dialog with that cell's picture, and tapping the picture
 * opens TithiDisplay with Month_id 6 and a per-cell ID. Touching the "i" image plays a 3D rotation
 * and moves on to PanchangActivity. An advert WebView loads a remote page when online and a
 * bundled asset otherwise.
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
import android.widget.ViewFlipper;

public class MonthActivity_June extends Activity implements
		android.view.View.OnClickListener ,View.OnTouchListener{
	ViewFlipper flipper;
	/**
	 * Sent to every screen opened from here, as the "Month_id" or "MONTH_ID" extra, so the
	 * receiver knows which month started it.
	 */
	int month_id=6;
	/**
	 * Built in onCreate and fed every touch on the scroll view, so MyGestureDetector sees whole
	 * gestures.
	 */
	private GestureDetector gestureDetector;
	private static final int SWIPE_MIN_DISTANCE = 50;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 150;
	/**
	 * The root layout that the 3D flip animates; its width and height give the rotation centre.
	 */
	RelativeLayout relative_layout;
	ImageView img_i=null;

DataBaseHelper dbc=new DataBaseHelper(this);
	SQLiteDatabase sqldb=null;

	private int previous = 1;
	private int next = 2;
	/**
	 * Created once in onCreate and reused for every day tap; only its content image changes
	 * between taps.
	 */
	Dialog dateZoomDialog;
	ImageView zoomedImage;
	/**
	 * Replaced on each junOnClick and read later, when the zoomed image is tapped, so it always
	 * holds the most recently tapped cell.
	 */
	Intent tithi_banner;
	
@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or Android throws, so this and
		// the fullscreen flag come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.jun);


		// ------------Fling to switch months
		gestureDetector = new GestureDetector(new MyGestureDetector());
		View mainview = findViewById(R.id.scroll);
		// Returns whatever the detector returns; because onDown returns true, the view keeps
		// getting the rest of the gesture, which the fling needs.
		mainview.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
relative_layout=(RelativeLayout)findViewById(R.id.sa);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// getInt gives 0 when the key is absent, so only a caller that puts 1 here gets the
			// zoom transition.
			int from_splash_forzoom = b.getInt("from_splash_forzoom");
			if (from_splash_forzoom == 1) {
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_enter);
			}
		}

// ---------------------------iclick----------------------------
img_i=(ImageView)findViewById(R.id.i);	
// The touch handler is this activity's onTouch, which swaps the glow image and starts the flip.
img_i.setOnTouchListener(this);

// --------------Month list button-----------------------------------
		ImageView img = (ImageView) findViewById(R.id.year2012);
		img.setOnClickListener(this);
		
		
		// --------------Zooming Code-----------------------------------
				dateZoomDialog = new Dialog(this);
				// Set before the dialog's setContentView for the same reason as the activity's
				// title flag.
				dateZoomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dateZoomDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND );
				dateZoomDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND );
				dateZoomDialog.setContentView(R.layout.date_zoom_dialog);
				// Tapping outside the dialog closes it without opening TithiDisplay; only a tap on
				// the image moves on.
				dateZoomDialog.setCanceledOnTouchOutside(true);
				zoomedImage = (ImageView) dateZoomDialog.findViewById(R.id.dateZoomImage);

		// -----------------Advertisement Load----------------------
WebView mWebView = (WebView) findViewById(R.id.advertise);
// NetworkState.checkNetwork returning 1 selects the remote advert; any other value falls back to
// the packaged HTML page.
if(NetworkState.checkNetwork(this)==1){
		mWebView.loadUrl(getString(R.string.advertiseurljun));
}else{
		mWebView.loadUrl("file:///android_asset/defaultadv.htm");
}
	
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
mWebView.setWebViewClient(new WebViewClient(){
	@Override

	public void onReceivedError(WebView view, int errorCode,String description, String failingUrl){
	
		super.onReceivedError(view, errorCode, description, failingUrl);
	    // A background colour of 0 is fully transparent, so the failed page leaves no coloured box
	    // behind while the local fallback loads.
	    view.setBackgroundColor(Color.TRANSPARENT);
	    view.loadUrl("file:///android_asset/defaultadv.htm");
	
	
	}
});
	}

	/**
	 * Opens the month list for a result with request code 106; onActivityResult then decides
	 * whether this page stays open.
	 */
	public void onClick(View v) {

		Intent i = new Intent(this, Monthlist.class);
		startActivityForResult(i, 106);
	}

	/**
	 * Every start-for-result from this activity goes through here, so the callee can read its own
	 * request code from the "RequestCode" extra.
	 */
	public void startActivityForResult(Intent intent, int requestCode) {
		intent.putExtra("RequestCode", requestCode);
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any OK result closes June, whatever the request code, so the screen the list opened
		// replaces this one on the back stack.
		if (resultCode == RESULT_OK) {
			finish();
		}
	}

// ------------------------------------------------------------------
	
	public void junOnClick(View v) {
		// Cells that show their picture as a background instead of an image drawable still zoom,
		// because the background is used as a fallback.
		Drawable dr = ((ImageView) v).getDrawable();
		if(dr==null){
			dr=((ImageView) v).getBackground();
		}
		if (zoomedImage != null) {
			zoomedImage.setImageDrawable(dr);
			tithi_banner = new Intent();
			tithi_banner.putExtra("Month_id", month_id);
			tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);
			int putExtraDateId = -1;
			// Maps each day-cell view to the ID sent to TithiDisplay; for example jun_04 gives 10
			// and jun_32 gives 1, while cells mapped to -1 show no dialog and add no ID extra.
			switch (v.getId()) {
			case R.id.jun_02:
				putExtraDateId = -1;
				break;
			case R.id.jun_03:
				putExtraDateId = 3;
				break;
			case R.id.jun_04:
				putExtraDateId = 10;
				break;
			case R.id.jun_05:
				putExtraDateId = 17;
				break;
			case R.id.jun_06:
				putExtraDateId = 24;
				break;
			case R.id.jun_08:
				putExtraDateId = -1;
				break;
			case R.id.jun_09:
				putExtraDateId = 4;
				break;
			case R.id.jun_10:
				putExtraDateId = 11;
				break;
			case R.id.jun_11:
				putExtraDateId = 18;
				break;
			case R.id.jun_12:
				putExtraDateId = 25;
				break;
			case R.id.jun_14:
				putExtraDateId = -1;
				break;
			case R.id.jun_15:
				putExtraDateId = 5;
				break;
			case R.id.jun_16:
				putExtraDateId = 12;
				break;
			case R.id.jun_17:
				putExtraDateId = 19;
				break;
			case R.id.jun_18:
				putExtraDateId = 26;
				break;
			case R.id.jun_20:
				putExtraDateId = -1;
				break;
			case R.id.jun_21:
				putExtraDateId = 6;
				break;
			case R.id.jun_22:
				putExtraDateId = 13;
				break;
			case R.id.jun_23:
				putExtraDateId = 20;
				break;
			case R.id.jun_24:
				putExtraDateId = 27;
				break;
			case R.id.jun_26:
				putExtraDateId = -1;
				break;
			case R.id.jun_27:
				putExtraDateId = 7;
				break;
			case R.id.jun_28:
				putExtraDateId = 14;
				break;
			case R.id.jun_29:
				putExtraDateId = 21;
				break;
			case R.id.jun_30:
				putExtraDateId = 28;
				break;
			case R.id.jun_32:
				putExtraDateId = 1;
				break;
			case R.id.jun_33:
				putExtraDateId = 8;
				break;
			case R.id.jun_34:
				putExtraDateId = 15;
				break;
			case R.id.jun_35:
				putExtraDateId = 22;
				break;
			case R.id.jun_36:
				putExtraDateId = 29;
				break;
			case R.id.jun_38:
				putExtraDateId = 2;
				break;
			case R.id.jun_39:
				putExtraDateId = 9;
				break;
			case R.id.jun_40:
				putExtraDateId = 16;
				break;
			case R.id.jun_41:
				putExtraDateId = 23;
				break;
			case R.id.jun_42:
				putExtraDateId = 30;
				break;
			default:
				// An unknown view closes any open dialog, and putExtraDateId stays -1, so the show
				// below is skipped.
				dateZoomDialog.dismiss();
			}
			if (putExtraDateId != -1) {
				dateZoomDialog.show();
				tithi_banner.putExtra("ID", putExtraDateId);
			}
			// The listener is set again on every tap, but it reads the tithi_banner field when
			// clicked, so it launches the latest cell's intent and closes the dialog first.
			zoomedImage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dateZoomDialog.dismiss();
					startActivity(tithi_banner);			}
			});
		}
	}
	/**
	 * Each junNonClick below builds a fresh intent with ID 151 plus N (jun1 gives 152, jun15 gives
	 * 166) and the month id. It does not finish, so Back returns to June. The public void method
	 * with a single View parameter is the signature a layout onClick attribute needs.
	 */
	public void jun1onClick(View v) {
		int id =152;
		Intent tithi_banner = new Intent();
		tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);
		tithi_banner.putExtra("ID", id);
		tithi_banner.putExtra("Month_id", month_id);
		startActivity(tithi_banner);
	}
	public void jun2onClick(View v) {
		int id =153;
		Intent tithi_banner = new Intent();
		tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);
		tithi_banner.putExtra("ID", id);
		tithi_banner.putExtra("Month_id", month_id);
		startActivity(tithi_banner);
	}
	public void jun3onClick(View v) {
		int id =154;
		Intent tithi_banner = new Intent();
		tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);
		tithi_banner.putExtra("ID", id);
		tithi_banner.putExtra("Month_id", month_id);
		startActivity(tithi_banner);
	}
	public void jun4onClick(View v) {
		int id =155;
		Intent tithi_banner = new Intent();
		tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);
		tithi_banner.putExtra("ID", id);
		tithi_banner.putExtra("Month_id", month_id);
		startActivity(tithi_banner);
	}
	public void jun5onClick(View v) {
		int id =156;
		Intent tithi_banner = new Intent();
		tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);
		tithi_banner.putExtra("ID", id);
		tithi_banner.putExtra("Month_id", month_id);
		startActivity(tithi_banner);
	}
	public void jun6onClick(View v) {
		int id =157;
		Intent tithi_banner = new Intent();
		tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);
		tithi_banner.putExtra("ID", id);
		tithi_banner.putExtra("Month_id", month_id);
		startActivity(tithi_banner);
	}
	public void jun7onClick(View v) {
		int id =158;
		Intent tithi_banner = new Intent();
		tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);
		tithi_banner.putExtra("ID", id);
		tithi_banner.putExtra("Month_id", month_id);
		startActivity(tithi_banner);
	}
	public void jun8onClick(View v) {
		int id =159;
		Intent tithi_banner = new Intent();
		tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);
		tithi_banner.putExtra("ID", id);
		tithi_banner.putExtra("Month_id", month_id);
		startActivity(tithi_banner);
	}
	public void jun9onClick(View v) {
		int id =160;
		Intent tithi_banner = new Intent();
		tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);
		tithi_banner.putExtra("ID", id);
		tithi_banner.putExtra("Month_id", month_id);
		startActivity(tithi_banner);
	}
	public void jun10onClick(View v) {
		int id =161;
		Intent tithi_banner = new Intent();
		tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);
		tithi_banner.putExtra("ID", id);
		tithi_banner.putExtra("Month_id", month_id);
		startActivity(tithi_banner);
	}
	public void jun11onClick(View v) {
		int id =162;
		Intent tithi_banner = new Intent();
		tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);
		tithi_banner.putExtra("ID", id);
		tithi_banner.putExtra("Month_id", month_id);
		startActivity(tithi_banner);
	}
	public void jun12onClick(View v) {
		int id =163;
		Intent tithi_banner = new Intent();
		tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);
		tithi_banner.putExtra("ID", id);
		tithi_banner.putExtra("Month_id", month_id);
		startActivity(tithi_banner);
	}
	public void jun13onClick(View v) {
		int id =164;
		Intent tithi_banner = new Intent();
		tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);
		tithi_banner.putExtra("ID", id);
		tithi_banner.putExtra("Month_id", month_id);
		startActivity(tithi_banner);
	}
	public void jun14onClick(View v) {
		int id =165;
		Intent tithi_banner = new Intent();
		tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);
		tithi_banner.putExtra("ID", id);
		tithi_banner.putExtra("Month_id", month_id);
		startActivity(tithi_banner);
	}
	public void jun15onClick(View v) {
		int id =166;
		Intent tithi_banner = new Intent();
		tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);
		tithi_banner.putExtra("ID", id);
		tithi_banner.putExtra("Month_id", month_id);
		startActivity(tithi_banner);
	}
	public void jun16onClick(View v) {
		int id =167;
		Intent tithi_banner = new Intent();
		tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);
		tithi_banner.putExtra("ID", id);
		tithi_banner.putExtra("Month_id", month_id);
		startActivity(tithi_banner);
	}
	public void jun17onClick(View v) {
		int id =168;
		Intent tithi_banner = new Intent();
		tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);
		tithi_banner.putExtra("ID", id);
		tithi_banner.putExtra("Month_id", month_id);
		startActivity(tithi_banner);
	}
	public void jun18onClick(View v) {
		int id =169;
		Intent tithi_banner = new Intent();
		tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);
		tithi_banner.putExtra("ID", id);
		tithi_banner.putExtra("Month_id", month_id);
		startActivity(tithi_banner);
	}
	public void jun19onClick(View v) {
		int id =170;
		Intent tithi_banner = new Intent();
		tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);
		tithi_banner.putExtra("ID", id);
		tithi_banner.putExtra("Month_id", month_id);
		startActivity(tithi_banner);
	}
	public void jun20onClick(View v) {
		int id =171;
		Intent tithi_banner = new Intent();
		tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);
		tithi_banner.putExtra("ID", id);
		tithi_banner.putExtra("Month_id", month_id);
		startActivity(tithi_banner);
	}
	public void jun21onClick(View v) {
		int id =172;
		Intent tithi_banner = new Intent();
		tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);
		tithi_banner.putExtra("ID", id);
		tithi_banner.putExtra("Month_id", month_id);
		startActivity(tithi_banner);
	}
	public void jun22onClick(View v) {
		int id =173;
		Intent tithi_banner = new Intent();
		tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);
		tithi_banner.putExtra("ID", id);
		tithi_banner.putExtra("Month_id", month_id);
		startActivity(tithi_banner);
	}
	public void jun23onClick(View v) {
		int id =174;
		Intent tithi_banner = new Intent();
		tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);
		tithi_banner.putExtra("ID", id);
		tithi_banner.putExtra("Month_id", month_id);
		startActivity(tithi_banner);
	}
	public void jun24onClick(View v) {
		int id =175;
		Intent tithi_banner = new Intent();
		tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);
		tithi_banner.putExtra("ID", id);
		tithi_banner.putExtra("Month_id", month_id);
		startActivity(tithi_banner);
	}
	public void jun25onClick(View v) {
		int id =176;
		Intent tithi_banner = new Intent();
		tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);
		tithi_banner.putExtra("ID", id);
		tithi_banner.putExtra("Month_id", month_id);
		startActivity(tithi_banner);
	}
	public void jun26onClick(View v) {
		int id =177;
		Intent tithi_banner = new Intent();
		tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);
		tithi_banner.putExtra("ID", id);
		tithi_banner.putExtra("Month_id", month_id);
		startActivity(tithi_banner);
	}
	public void jun27onClick(View v) {
		int id =178;
		Intent tithi_banner = new Intent();
		tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);
		tithi_banner.putExtra("ID", id);
		tithi_banner.putExtra("Month_id", month_id);
		startActivity(tithi_banner);
	}
	public void jun28onClick(View v) {
		int id =179;
		Intent tithi_banner = new Intent();
		tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);
		tithi_banner.putExtra("ID", id);
		tithi_banner.putExtra("Month_id", month_id);
		startActivity(tithi_banner);
	}
	public void jun29onClick(View v) {
		int id =180;
		Intent tithi_banner = new Intent();
		tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);
		tithi_banner.putExtra("ID", id);
		tithi_banner.putExtra("Month_id", month_id);
		startActivity(tithi_banner);
	}
	/**
	 * Last of the series: day 30 sends ID 181, which keeps the run of IDs unbroken from 152.
	 */
	public void jun30onClick(View v) {
		int id =181;
		Intent tithi_banner = new Intent();
		tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);
		tithi_banner.putExtra("ID", id);
		tithi_banner.putExtra("Month_id", month_id);
		startActivity(tithi_banner);
	}
	// ------------------------------------------------------------------------


	//--------iclick-------------
	public boolean onTouch(View v, MotionEvent event) {

		// Action 0 is ACTION_DOWN: the glow image is shown and the flip begins at the moment of
		// the press.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			 
			img_i.setImageResource(R.drawable.iglow);

			// Find the center of the layout
			float centerX = relative_layout.getWidth() / 2.0f;
			float centerY = relative_layout.getHeight() / 2.0f;

			// Create a new 3D rotation 
			// with the supplied parameter
			// The animation listener is used to trigger the 
			// next animation

			Rotate3dAnimation rotation = 
			new Rotate3dAnimation(0, 90, centerX, centerY, 310.0f, true);
			// The rotation runs 500 ms and accelerates. setFillAfter keeps the last transformed
			// frame instead of snapping back when it ends.
			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new AccelerateInterpolator());
			// Position 1 makes SwapViews take its 90-to-180 branch once this first rotation ends.
			rotation.setAnimationListener(new DisplayNextView(1));

			relative_layout.startAnimation(rotation);
			// PanchangActivity is started and this activity finished straight after
			// startAnimation, without waiting for the animation or its listener.
			Intent i = new Intent(MonthActivity_June.this, PanchangActivity.class);
		
			i.putExtra("MONTH_ID",month_id);
				startActivity(i);
			finish();

		} if(event.getAction()==MotionEvent.ACTION_UP){
			 
			img_i.setImageResource(R.drawable.i);
			
			} 
		return false;
	

}

	/**
	 * Chains a second rotation after the first: when an animation ends, it queues a SwapViews with
	 * the same position.
	 */
	private final class DisplayNextView implements Animation.AnimationListener{
	    private final int mPosition;

	    private DisplayNextView(int position) {
	        mPosition = position;
	    }

	    public void onAnimationStart(Animation animation) {
	    }

	    public void onAnimationEnd(Animation animation) {
	        // Posting defers the next animation to a later pass of the view's message queue
	        // instead of starting it inside the end callback of the running one.
	        relative_layout.post(new SwapViews(mPosition));
	    }

	    public void onAnimationRepeat(Animation animation) {
	    }
	}

	/**
	 * Runs on the UI thread through View.post and starts the follow-up rotation on
	 * relative_layout, centred on its current size.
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

	        // Any position of 0 or more turns 90 to 180; a negative position turns 90 back to 0.
	        if (mPosition > -1) {


		        rotation = new Rotate3dAnimation(90, 180, centerX, centerY, 310.0f, false);

	        } else {

	        //------RotateView-----------------
		        rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f, false);

	        }

	        rotation.setDuration(500);
	        // Holds the final frame after the 500 ms run, as the first rotation does.
	        rotation.setFillAfter(true);

	        relative_layout.startAnimation(rotation);
	    }
	}

	
	// ------------------Fling to switch months
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {

				// A drag that strays more than SWIPE_MAX_OFF_PATH pixels up or down is a scroll, not a swipe.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// Otherwise only the horizontal speed in pixels per second is tested. For example velocityX
				// of -450 opens July, 450 opens May, and -200 or 200 does nothing, however far the
				// finger moved.
				if (velocityX < -300) // FLING LEFT
				{
					Intent i = new Intent(MonthActivity_June.this,MonthActivity_July.class);
					// The flag suppresses the default launch animation so that
					// overridePendingTransition can supply the slide pair instead.
					i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
					// Finishing June keeps month pages from piling up on the back stack as the
					// user flings through them.
					finish();

				} else if (velocityX > 300) // FLING RIGHT
				{
					Intent i = new Intent(MonthActivity_June.this,MonthActivity_May.class);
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
			// Claiming the down event is what lets GestureDetector go on to report the fling;
			// returning false here would stop onFling from firing.
			return true;
		}
	}

	// ---------------------------------------------------------------------------------
	// OPTION MENU
	// ---------------------------------------------------------------------------------
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		openOptionsMenu();
		// Group 1 holds both items, ordered 1 and 2, so Previous always comes before Next.
		menu.add(1, R.id.PreviousMonth, 1, "Previous month").setIcon(
				R.drawable.arrowleft);
		menu.add(1, R.id.NextMonth, 2, "Next month").setIcon(
				R.drawable.arrowright);
		menu.setGroupVisible(1, true);
		return true;
	}

	/**
	 * Previous and Next start May or July and finish June, like a fling but without the slide
	 * animations.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.PreviousMonth:
				Intent i= new Intent(MonthActivity_June.this, MonthActivity_May.class);
				startActivity(i);
				finish();
				break;
			case R.id.NextMonth:
				Intent i2= new Intent(MonthActivity_June.this, MonthActivity_July.class);
				startActivity(i2);
				finish();
				break;
		}
		// Every item, including unhandled ids, is reported as consumed.
		return true;
	}

public void reminderonClick(View v){
		
		// reminder_id 1 is the only extra Reminders_View receives from here; June stays open
		// beneath it.
		Intent i = new Intent(MonthActivity_June.this, Reminders_View.class);
		i.putExtra("reminder_id", 1);
			startActivity(i);
}	



public void calmanaconClick(View v){
	// Opens Calmanac with no extras; June stays on the back stack.
	Intent i = new Intent(MonthActivity_June.this, Calmanac.class);
	startActivity(i);	
}

public void mykalnirnayonClick(View v){
	// Opens Personalize with no extras, and as with the other launchers June is not finished.
	Intent i = new Intent(MonthActivity_June.this, Personalize.class);
	startActivity(i);	
}

	}

/*
 * Shows the March calendar page full screen and turns the user's gestures into moves to other
 * screens. Flings on the scroll view and the options menu replace this page with February or
 * April. Touching the info image spins the layout and opens the panchang screen for month_id.
 * Tapping a day cell shows that cell's picture in a zoom dialog, and tapping the picture opens the
 * tithi screen for that day. A banner WebView loads a remote page or a bundled fallback page.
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

/** This Class displays the MARCH month*/
public class MonthActivity_March extends Activity  implements View.OnClickListener, View.OnTouchListener{
	/**
	 * Sent as the month extra to both the tithi and the panchang screens, so 3 identifies this
	 * page to each of them.
	 */
	int month_id=3;
	ViewFlipper flipper;
	ImageView img_i = null;
	ImageView zoomedImage;
	Dialog dateZoomDialog;
	RelativeLayout relative_layout;
	DataBaseHelper  dbc = new DataBaseHelper(this); 
	SQLiteDatabase  sqldb = null;
	Intent  tithi_banner;

	private static final int SWIPE_MIN_DISTANCE = 50;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 150;
	private GestureDetector gestureDetector;
	private int previous = 1;
	private int next = 2;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.mar); 

		// gesturedetector for swiping left or right
		gestureDetector = new GestureDetector(new MyGestureDetector());
		// Touches on the scroll view go only to the gesture detector, and whatever the detector
		// returns is passed back as consumed or not consumed.
		View mainview = findViewById(R.id.scroll);
		mainview.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (gestureDetector.onTouchEvent(event))
					return true;
				else
					return false;
			}
		});


		relative_layout =(RelativeLayout) findViewById(R.id.sa);
		// The zoom transition is applied only when the launcher set from_splash_forzoom to 1. A
		// missing extra reads as 0 and leaves the default transition.
		Bundle b = getIntent().getExtras();
		if (b != null){
			int from_splash_forzoom = b.getInt("from_splash_forzoom");

			if (from_splash_forzoom==1){
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_enter);
			}
		}

		img_i = (ImageView) findViewById(R.id.i);
		img_i.setOnTouchListener(this);

		ImageView img = (ImageView)findViewById(R.id.year2012);
		img.setOnClickListener(this);

		// Built once and reused by every day cell, with only its image and the tithi intent
		// changing per tap. Tapping outside the dialog closes it.
		dateZoomDialog = new Dialog(this);
		dateZoomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dateZoomDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		dateZoomDialog.setContentView(R.layout.date_zoom_dialog);
		dateZoomDialog.setCanceledOnTouchOutside(true);
		zoomedImage = (ImageView)dateZoomDialog.findViewById(R.id.dateZoomImage);

		// display the banner
		WebView mWebView = (WebView)findViewById(R.id.advertise);
		// Any result other than 1 from the network check loads the bundled page instead of the
		// remote one.
		if (NetworkState.checkNetwork(this)==1){
			mWebView.loadUrl(getString(R.string.advertiseurlmar));

		}else{
			mWebView.loadUrl("file:///android_asset/defaultadv.htm");
		}

		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new WebViewClient(){
			// Any load error, including one on the remote banner, swaps in the bundled page so
			// that no browser error page shows in the banner slot.
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
				super.onReceivedError(view, errorCode, description, failingUrl);
				view.setBackgroundColor(Color.TRANSPARENT);
				view.loadUrl( "file:///android_asset/defaultadv.htm");
			}
		});  
	}
	// on clicking the year, the month list is displayed
	public void  onClick(View v) {
		Intent i = new Intent(MonthActivity_March.this, Monthlist.class);
		// Request code 103 also travels to the month list as the RequestCode extra, through the
		// override below.
		startActivityForResult(i,103);
	}

	// passes the request code on to the launched activity as an extra
	@Override
	public void
	startActivityForResult( Intent intent, int requestCode ) {
		// Every launch through this method gets the extra, not just the one to the month list, so
		// the launched screen can read which request opened it.
		intent.putExtra( "RequestCode", requestCode );
		super.startActivityForResult( intent, requestCode );
	}

	// on selecting a month name RESULT_OK is received
	// in that case this activity must also be destroyed
	@Override
	protected void
	onActivityResult( int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK closes this page. Other results, such as the user backing out, leave March
		// showing.
		if ( resultCode == Activity.RESULT_OK ) {
			this.finish();
		}
	}
	/**
	 * Expects an ImageView day cell. When the cell has no foreground drawable it falls back to the
	 * background, so the dialog shows whichever of the two holds the day picture.
	 */
	public void marOnClick(View v) {
		Drawable dr = ((ImageView)v).getDrawable();
		if(dr == null)
			dr = ((ImageView)v).getBackground();

		if(zoomedImage != null) {
			zoomedImage.setImageDrawable(dr);
			int date_id = -1;

			// A fresh intent is built on each tap. The listener below reads this field, so it
			// always starts the intent built by the latest tap.
			tithi_banner = new Intent();
			tithi_banner.putExtra("Month_id",month_id);
			tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);
			// Maps cell ids to day numbers. The first four ids keep -1, so those cells open
			// nothing. For example, mar_26 gives 1, mar_09 gives 5 and mar_42 gives 31.
			switch(v.getId()) {	  
			//March Month
			case R.id.mar_02:
			case R.id.mar_08:
			case R.id.mar_14:
			case R.id.mar_20:
				date_id = -1;
				break;
			case R.id.mar_26:
				date_id = 1;
				break;
			case R.id.mar_32:
				date_id = 2;
				break;
			case R.id.mar_38:
				date_id = 3;
				break;
			case R.id.mar_03:
				date_id = 4;
				break;
			case R.id.mar_09:
				date_id = 5;
				break;
			case R.id.mar_15:
				date_id = 6;
				break;
			case R.id.mar_21:
				date_id = 7;
				break;
			case R.id.mar_27:
				date_id = 8;
				break;
			case R.id.mar_33:
				date_id = 9;
				break;
			case R.id.mar_39:
				date_id = 10;
				break;
			case R.id.mar_04:
				date_id = 11;
				break;
			case R.id.mar_10:
				date_id = 12;
				break;
			case R.id.mar_16:
				date_id = 13;
				break;
			case R.id.mar_22:
				date_id = 14;
				break;
			case R.id.mar_28:
				date_id = 15;
				break;
			case R.id.mar_34:
				date_id = 16;
				break;
			case R.id.mar_40:
				date_id = 17;
				break;
			case R.id.mar_05:
				date_id = 18;
				break;
			case R.id.mar_11:
				date_id = 19;
				break;
			case R.id.mar_17:
				date_id = 20;
				break;
			case R.id.mar_23:
				date_id = 21;
				break;
			case R.id.mar_29:
				date_id = 22;
				break;
			case R.id.mar_35:
				date_id = 23;
				break;
			case R.id.mar_41:
				date_id = 24;
				break;
			case R.id.mar_06:
				date_id = 25;
				break;
			case R.id.mar_12:
				date_id = 26;
				break;
			case R.id.mar_18:
				date_id = 27;
				break;
			case R.id.mar_24:
				date_id = 28;
				break;
			case R.id.mar_30:
				date_id = 29;
				break;
			case R.id.mar_36:
				date_id = 30;
				break;
			case R.id.mar_42:
				date_id = 31;
				break;
			
			// An unknown id closes any open dialog and leaves date_id at -1, so the dialog is not
			// shown again.
			default:
				dateZoomDialog.dismiss();
			
			}

			// The ID extra is added, and the dialog shown, only for cells that mapped to a day.
			if(date_id != -1 )
			{
				dateZoomDialog.show();
				tithi_banner.putExtra("ID",date_id);
			} 

			// Replaced on every tap. Dismissing before starting the tithi screen means the dialog
			// is already closed when the user comes back.
			zoomedImage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dateZoomDialog.dismiss();
					startActivity(tithi_banner);

				}
			});
		} 
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// On press the icon glows and the whole layout starts spinning. The panchang screen for
		// month_id is then launched and this page is finished straight away, without waiting for
		// the animation.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			img_i.setImageResource(R.drawable.iglow);
			final float centerX = relative_layout.getWidth() / 2.0f;
			final float centerY = relative_layout.getHeight() / 2.0f;
			Rotate3dAnimation rotation ;
			// DisplayNextView(1) chains a second rotation when this one ends, and the 1 selects
			// the 90-to-180 branch in SwapViews.
			rotation = new Rotate3dAnimation(0, 90, centerX, centerY, 310.0f, true);
			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new AccelerateInterpolator());
			rotation.setAnimationListener(new DisplayNextView(1));
			relative_layout.startAnimation(rotation);
			Intent i = new Intent(this,PanchangActivity.class);
			i.putExtra("MONTH_ID", month_id);
			startActivity(i);
			finish();
			
		}
		if(event.getAction() == MotionEvent.ACTION_UP){
			img_i.setImageResource(R.drawable.i);
		}
		// Returning false leaves the event unconsumed by this listener.
		return false;
	}

	/**
	 * Prepares the menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		//Open the Menu

		this.openOptionsMenu();

		// Add new menu options
		menu.add(Menu.FIRST, R.id.PreviousMonth, 1, "Previous month").setIcon(R.drawable.arrowleft);
		menu.add(Menu.FIRST, R.id.NextMonth, 2, "Next month").setIcon(R.drawable.arrowright);
		menu.setGroupVisible(Menu.FIRST,true);
		return true;
	}

	/**
	 * This function listens for clicks on menu items 
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		Intent i;
		// Previous and next are fixed to February and April. Any other item id falls through and
		// is still reported as handled.
		switch (item.getItemId()) {
		case R.id.PreviousMonth:
			i = new Intent(this, MonthActivity_February.class);
			startActivity(i); 
			finish();
			break;

		case R.id.NextMonth:
			i = new Intent(this,MonthActivity_April.class);
			startActivity(i); 
			finish();
			break;

		}

		return true;
	}

	/**
	 * Runs the second half of the spin, posted by DisplayNextView once the first rotation ends. A
	 * position of 0 or more turns from 90 to 180, and a negative one turns from 90 back to 0; the
	 * shown code only ever posts 1. The centre is recomputed at run time from the current layout
	 * size.
	 */
	private final class SwapViews implements Runnable {
		private final int mPosition;
		public SwapViews(int position) {
			mPosition = position;
		}

		public void run() {
			final float centerX = relative_layout.getWidth() / 2.0f;
			final float centerY =  relative_layout.getHeight() / 2.0f;
			Rotate3dAnimation rotation;
			if (mPosition > -1) {

				rotation = new Rotate3dAnimation(90, 180, centerX, centerY, 310.0f, false);
			} else {
				rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f, false);
			}

			rotation.setDuration(500);
			rotation.setFillAfter(true);
			relative_layout.startAnimation(rotation);


		}
	}
	/**
	 * A drag more than SWIPE_MAX_OFF_PATH pixels up or down does nothing; otherwise only horizontal
	 * speed decides. Below -300, a leftward fling such as -450 opens April; above
	 * 300 opens February; anything in between does nothing. Horizontal distance is ignored.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			try{ 
				// A drag that strays more than SWIPE_MAX_OFF_PATH pixels up or down is a scroll, not a swipe.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				if (velocityX < -300) {
					Intent i = new Intent( MonthActivity_March.this, MonthActivity_April.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(i);
					// Called after startActivity so that the slide pair replaces the default
					// transition for this switch.
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					finish();
				} 	
				else if(velocityX>300){
					Intent i = new Intent( MonthActivity_March.this, MonthActivity_February.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					finish();

				}

			}
			catch ( Exception e) {
				e.printStackTrace();

			}
			// Every other fling is reported as consumed, including slow ones that changed nothing.
			return true;

		}
		@Override
		public boolean onDown(MotionEvent e) {
			// Must return true. Otherwise ACTION_DOWN goes unconsumed, the view stops sending the
			// rest of the gesture, and onFling is never called.
			return true;
		}
	}

	/**
	 * Listens only for the end of the first rotation. It posts the swap to the layout's queue, so
	 * the second rotation is started from the message queue rather than inside the callback.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		private final int mPosition;
		private DisplayNextView(int position) {
			mPosition = position;
		}
		public void onAnimationStart(Animation animation) { }
		public void onAnimationEnd(Animation animation) {
			relative_layout.post(new SwapViews(mPosition));
		}
		public void onAnimationRepeat(Animation animation) { }
	}
	/**
	 * Opens the reminders screen with reminder_id set to 1. Unlike month navigation, this page
	 * stays open underneath.
	 */
	public void reminderonClick(View v){
		Intent i = new Intent(this,Reminders_View.class);
		i.putExtra("reminder_id", 1);
		startActivity(i);
	}
	/**
	 * Like the other shortcut handlers here, this starts the screen without finishing, so Back
	 * returns to March.
	 */
	public void calmanaconClick(View v){
		Intent i = new Intent(this,Calmanac.class);
		startActivity(i);
	}
	public void mykalnirnayonClick(View v){
		Intent i = new Intent(this,Personalize.class);
		startActivity(i);
	}
}

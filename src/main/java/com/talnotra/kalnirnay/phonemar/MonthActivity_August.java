/*
 * Shows the August page of a month calendar full screen and sends taps and swipes to other
 * screens. onCreate inflates the layout and wires the scroll view to a gesture detector whose
 * fling handler replaces this page with July or September. It also builds one zoom dialog for
 * reuse and fills the advertise web view from the network or a local asset. Tapping a date image
 * (augOnClick) shows it enlarged in the dialog and prepares an intent to TithiDisplay; tapping the
 * enlarged image starts it. The info button starts a 3D rotation through DisplayNextView and
 * SwapViews and opens PanchangActivity, and every intent leaving the page carries month_id.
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

public class MonthActivity_August extends Activity implements
		OnClickListener, OnTouchListener {
	/**
	 * Sent as "Month_id" or "MONTH_ID" to TithiDisplay and PanchangActivity, so the receivers
	 * learn which month page launched them.
	 */
	int month_id=8;
	ViewFlipper flipper;
	ImageView zoomedImage;
	RelativeLayout relative_layout;
	private GestureDetector gestureDetector;
	ImageView img_i = null;
	DataBaseHelper dbc = new DataBaseHelper(this);
	SQLiteDatabase sqldb = null;
	Dialog dateZoomDialog;
	Intent tithi_banner;
	private static final int SWIPE_MIN_DISTANCE = 50;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 150;
	private int previous = 1;
	private int next = 2;
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.aug);
		// The detector needs MyGestureDetector.onDown to return true, otherwise the listener below
		// would not consume ACTION_DOWN and the fling would not be seen.
		gestureDetector = new GestureDetector(new MyGestureDetector());
		final View mainview = findViewById(R.id.scroll);
		mainview.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
		
		relative_layout = (RelativeLayout) findViewById(R.id.sa);
		
		Bundle extras=getIntent().getExtras();
		if(extras!=null)
		{
			// Bundle.getInt gives 0 when the key is absent, so the zoom transition runs only when
			// the caller put exactly 1.
			int from_splash_forzoom=extras.getInt("from_splash_forzoom");
			if(from_splash_forzoom==1)
				overridePendingTransition(R.anim.zoom_enter,R.anim.zoom_enter);
		}
		img_i = (ImageView) findViewById(R.id.i);
		img_i.setOnTouchListener(this);
		
		ImageView img = (ImageView) findViewById(R.id.year2012);
		img.setOnClickListener(this);
		
		// Built once and reused for every date tap; augOnClick only swaps its image and shows or
		// dismisses it.
		dateZoomDialog = new Dialog(this);
		dateZoomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dateZoomDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		dateZoomDialog.setContentView(R.layout.date_zoom_dialog);
		dateZoomDialog.setCanceledOnTouchOutside(true);
		zoomedImage = (ImageView) dateZoomDialog
				.findViewById(R.id.dateZoomImage);
		WebView mWebView = (WebView) findViewById(R.id.advertise);
		
			// A status of 1 loads the month's remote advert; any other value uses the bundled
			// asset page.
			int status=NetworkState.checkNetwork(this);
			if (status == 1)
				mWebView.loadUrl(getString(R.string.advertiseurlaug));
			else
				mWebView.loadUrl("file:///android_asset/defaultadv.htm");
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new WebViewClient()
		{
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			// On any load error the view turns transparent and falls back to the same local asset
			// used when offline.
			super.onReceivedError(view, errorCode, description, failingUrl);
			view.setBackgroundColor(Color.TRANSPARENT);
			view.loadUrl("file:///android_asset/defaultadv.htm");
		}
		});
	}

	// Method called when any image is clicked in the kalnirnay..
	public void augOnClick(final View v) {
		// The clicked view must be an ImageView. If it has no src drawable, its background is
		// zoomed instead.
		Drawable dr;
		dr = ((ImageView) v).getDrawable();
		if (dr == null)
			dr = ((ImageView) v).getBackground();
		if (zoomedImage != null) {
			zoomedImage.setImageDrawable(dr);
			// A fresh intent is built on every tap and stored in the field, so the dialog's click
			// handler always launches the one from the latest tap.
			tithi_banner = new Intent();
			tithi_banner.putExtra("Month_id", month_id);
			tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);
			int tithiId = -1;
			// Each cell id maps to the ID extra. Tapping august_09 sets 6, so the dialog opens and
			// TithiDisplay gets Month_id 8 and ID 6. Cells mapped to -1 (august_02, 08, 14) leave
			// the dialog closed and the intent without ID.
			switch (v.getId()) {
			case R.id.august_02:
				tithiId = -1;
				break;
			case R.id.august_03:
				tithiId = 5;
				break;
			case R.id.august_04:
				tithiId = 12;
				break;
			case R.id.august_05:
				tithiId = 19;
				break;
			case R.id.august_06:
				tithiId = 26;
				break;
				
			case R.id.august_08:
				tithiId = -1;
				break;
			case R.id.august_09:
				tithiId = 6;
				break;
			case R.id.august_10:
				tithiId = 13;
				break;
			case R.id.august_11:
				tithiId = 20;
				break;
			case R.id.august_12:
				tithiId = 27;
				break;
	
			case R.id.august_14:
				tithiId = -1;
				break;
			case R.id.august_15:
				tithiId = 7;
				break;
			case R.id.august_16:
				tithiId = 14;
				break;
			case R.id.august_17:
				tithiId = 21;
				break;
			case R.id.august_18:
				tithiId = 28;
				break;
	
			case R.id.august_20:
				tithiId = 1;
				break;
			case R.id.august_21:
				tithiId = 8;
				break;
			case R.id.august_22:
				tithiId = 15;
				break;
			case R.id.august_23:
				tithiId = 22;
				break;
			case R.id.august_24:
				tithiId = 29;
				break;
	
			case R.id.august_26:
				tithiId = 2;
				break;
			case R.id.august_27:
				tithiId = 9;
				break;
			case R.id.august_28:
				tithiId = 16;
				break;
			case R.id.august_29:
				tithiId = 23;
				break;
			case R.id.august_30:
				tithiId = 30;
				break;
	
			case R.id.august_32:
				tithiId = 3;
				break;
			case R.id.august_33:
				tithiId = 10;
				break;
			case R.id.august_34:
				tithiId = 17;
				break;
			case R.id.august_35:
				tithiId = 24;
				break;
			case R.id.august_36:
				tithiId = 31;
				break;
	
			case R.id.august_38:
				tithiId = 4;
				break;
			case R.id.august_39:
				tithiId = 11;
				break;
			case R.id.august_40:
				tithiId = 18;
				break;
			case R.id.august_41:
				tithiId = 25;
				break;
			default:

				// Unlisted views close any open dialog, and tithiId stays -1.
				dateZoomDialog.dismiss();
				break;
			}
			if (tithiId != -1) {
				dateZoomDialog.show();
				tithi_banner.putExtra("ID", tithiId);
			}

			// The listener is replaced on every tap, so only the last prepared intent can be
			// started.
			zoomedImage.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dateZoomDialog.dismiss();
					startActivity(tithi_banner);
				}
			});
		}
	}

	public void onClick(View v) {
		Intent intent =new Intent(this,Monthlist.class);
		// Goes through the override below, so Monthlist also receives "RequestCode" 108.
		startActivityForResult(intent, 108);
	}
	
	/**
	 * Every intent started for a result carries its own request code as the extra "RequestCode".
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		intent.putExtra("RequestCode",requestCode);		
		super.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK from the launched screen closes this page, whatever the request code.
		if (resultCode == RESULT_OK){
			finish();
			}	
	}


	//-----------------on touch I button---------------------//
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On press the icon switches to its glow image and the whole layout spins about its
		// centre. PanchangActivity is then started and this activity finished in the same call.
		if(event.getAction()==MotionEvent.ACTION_DOWN)
        {
			 img_i.setImageResource(R.drawable.iglow);
			 final float centerX = relative_layout.getWidth() / 2.0f;
		  	    final float centerY = relative_layout.getHeight() / 2.0f;

		  	    // Rotates 0 to 90 degrees with depth 310 over 500 ms. The last argument is true
		  	    // here, unlike the follow-up rotation in SwapViews.
		  	    final Rotate3dAnimation rotation =
		  	            new Rotate3dAnimation(0, 90, centerX, centerY, 310.0f, true);
		  	    rotation.setDuration(500);
		  	    rotation.setFillAfter(true);
		  	    rotation.setInterpolator(new AccelerateInterpolator());
		  	    // Position 1 makes SwapViews pick its 90 to 180 degree branch when this rotation
		  	    // ends.
		  	    rotation.setAnimationListener(new DisplayNextView(1));

  	    relative_layout.startAnimation(rotation);
  	    Intent intent=new Intent(this, PanchangActivity.class);
  	    intent.putExtra("MONTH_ID", month_id);
  	    startActivity(intent);
  	    finish();
        }
          // Restores the normal icon on release. This matters only if the activity is still
          // showing after the press.
          if(event.getAction()==MotionEvent.ACTION_UP)
        {
        	img_i.setImageResource(R.drawable.i);
        }
		// Returning false leaves the event unconsumed, so other handling of the touch still
		// happens.
		return false;
	}
	//---------------------------options menu----------------------//
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);
		openOptionsMenu();
		menu.add(1,R.id.PreviousMonth,1,"Previous month").setIcon(R.drawable.arrowleft);
		menu.add(1,R.id.NextMonth,2,"Next month").setIcon(R.drawable.arrowright);
		menu.setGroupVisible(1, true);
		return true;
	}

	/**
	 * Both items replace this page with the neighbouring month and finish it. Every item reports
	 * handled.
	 */
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    switch (item.getItemId()) 
	    {
		case R.id.PreviousMonth:
		{
			Intent intent=new Intent(this,MonthActivity_July.class);
			startActivity(intent);
			finish();
		}
		break;
		case R.id.NextMonth:
		{
			Intent intent=new Intent(this,MonthActivity_September.class);
			startActivity(intent);
			finish();
		}
		break;
	    }
	    return true;
	}
	
	//Reminders............
	public void reminderonClick(View v){
		Intent in=new Intent(this,Reminders_View.class);
		in.putExtra("reminder_id",1);
		startActivity(in);
	}
	//Calmanac...............
		
	public void calmanaconClick(View v){
		Intent in= new Intent(this,Calmanac.class);
		startActivity(in);
	}	
	
	public void mykalnirnayonClick(View v){
		Intent in=new Intent(this,Personalize.class);
		startActivity(in);
	}
//	 onFling outer gestures.
class MyGestureDetector extends SimpleOnGestureListener{
			
			//-----------------------onFling---------------------//
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				try {
					
					// A drag that strays more than SWIPE_MAX_OFF_PATH pixels up or down is a scroll, not a swipe.
					if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
						return false;
					// Otherwise only horizontal speed counts. A leftward fling faster than 300 px/s opens
					// September, a rightward one opens July, and anything between -300 and 300
					// does nothing.
					if(velocityX < -300)
					{
						Intent intent =new Intent(MonthActivity_August.this,MonthActivity_September.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						finish();
					}
					else if (velocityX > 300) 
					{
						Intent intent =new Intent(MonthActivity_August.this,MonthActivity_July.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
						finish();
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				// Reports the fling as handled even when no month change happened.
				return true;
			}
			//----------------------------onDown-------------------//
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event keeps the rest of the gesture flowing into this
				// detector.
				return true;
			}
	}
//-----rotation-------//
	private final class DisplayNextView implements Animation.AnimationListener {
		private final int mPosition;

		private DisplayNextView(int position) {
			mPosition = position;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {

			relative_layout.post(new SwapViews(mPosition));
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}
	/**
	 * Plays the second half of the turn about the layout's current centre. A position above -1
	 * rotates 90 to 180 degrees, and -1 or below rotates 90 back to 0.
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

	        // The only caller passes 1, so the 90 to 180 branch runs.
	        if (mPosition > -1) {
	            rotation = new Rotate3dAnimation(90, 180, centerX, centerY, 310.0f, false);
	        } else {
	            rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f, false);
	        }

	        // Fill-after keeps the layout at its final angle when the 500 ms rotation ends.
	        rotation.setDuration(500);
	        rotation.setFillAfter(true);
	         relative_layout.startAnimation(rotation);
	    }
	}
}

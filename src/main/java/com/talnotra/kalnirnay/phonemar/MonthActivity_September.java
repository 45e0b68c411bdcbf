/*
 * Shows the September page of the calendar and sends the user from it to other screens. onCreate
 * builds the screen, hooks the fling detector to the scroll view, prepares a reusable zoom dialog
 * and loads the advert web view. After that, every path runs from callbacks. A tapped date cell is
 * copied into the dialog and mapped to a numeric ID, which waits in the shared tithi_banner intent
 * until the zoomed image is tapped. Flings and the options menu switch to the August or October
 * activity and finish this one, while the month list is opened for a result that finishes this
 * activity on RESULT_OK.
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
import android.widget.Toast;
import android.widget.ViewFlipper;

public class MonthActivity_September extends Activity implements OnClickListener, OnTouchListener {
	
	/**
	 * Month number of this screen. It is sent as the Month_id and MONTH_ID extras, and plus 100 it
	 * becomes the request code (109) that Monthlist checks to know which month is already open.
	 */
	int month_id = 9;
		
	ViewFlipper flipper;
	private GestureDetector gestureDetector;
	
	ImageView img_i = null;
	/**
	 * Built anew on each date tap in sepOnClick and read later by the zoomed image's click
	 * listener, so it holds the extras of the most recent tap.
	 */
	Intent tithi_banner;
	
	/**
	 * Created once in onCreate and reused for every date tap; only its image and the pending
	 * intent change between taps.
	 */
	Dialog dateZoomDialog;
	ImageView zoomedImage;

	DataBaseHelper dbc = new DataBaseHelper(this);
	SQLiteDatabase sqldb = null;
	
	private static final int SWIPE_MIN_DISTANCE = 50;
	private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 150;
	
    private int previous = 1;
	private int next = 2;
	RelativeLayout relative_layout;
	      
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //Remove the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // requestWindowFeature has to run before setContentView or the framework throws, so the
        // window set-up stays above this line.
        setContentView(R.layout.sept);
        
        // The detector's onDown returns true, so the scroll view keeps getting the move and up
        // events of a touch and onFling can fire.
        gestureDetector = new GestureDetector(new MyGestureDetector());
        
        View mainview = findViewById(R.id.scroll);
        mainview.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {            	
                return gestureDetector.onTouchEvent(event);
            }
        });
		
        relative_layout = (RelativeLayout) findViewById(R.id.sa);
		
        Bundle extras = getIntent().getExtras();
    	if (extras != null) {
    		int from_splash_forzoom = extras.getInt("from_splash_forzoom");
    		// Only a launch that sets from_splash_forzoom to 1 gets the zoom_enter transition; a
    		// missing key reads as 0 and keeps the default.
    		if(from_splash_forzoom==1){
    		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_enter);
    		}
    	}	        
        
        img_i = (ImageView)findViewById(R.id.i);
	    // img_i uses this activity's own onTouch, unlike the scroll view, whose listener feeds the
	    // gesture detector.
	    img_i.setOnTouchListener(this);
	    
	    ImageView img = (ImageView)findViewById(R.id.year2012);
        img.setOnClickListener(this);
        
        // The dialog's title removal must also come before its setContentView, and tapping outside
        // the dialog dismisses it.
        dateZoomDialog = new Dialog(this);
		// Remove the title bar
		dateZoomDialog.requestWindowFeature((int) Window.FEATURE_NO_TITLE);
		// Blur what lies behind the dialog
		dateZoomDialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		dateZoomDialog.setContentView(R.layout.date_zoom_dialog);
		dateZoomDialog.setCanceledOnTouchOutside(true);

		// Looked up through the dialog rather than the activity because the image lives in the
		// dialog's layout; sepOnClick skips all its work when this lookup returned null.
		this.zoomedImage = (ImageView) dateZoomDialog.findViewById(R.id.dateZoomImage);
		
		WebView mWebView = (WebView) findViewById(R.id.advertise);
		// A result of 1 from NetworkState.checkNetwork picks the remote advert page; any other
		// value loads the bundled defaultadv.htm asset.
		if(NetworkState.checkNetwork(this)==1)
		mWebView.loadUrl(getString(R.string.advertiseurlsep));		
		else
		mWebView.loadUrl("file:///android_asset/defaultadv.htm");
		
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
		    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {    
		        super.onReceivedError(view, errorCode, description, failingUrl);        
		        // If the remote page fails to load, the view turns transparent and falls back to
		        // the same bundled asset used when there is no network.
		        view.setBackgroundColor(Color.TRANSPARENT);
		        view.loadUrl("file:///android_asset/defaultadv.htm");			
		}});
    }
    
	/** 
	 *  The following function gets called when the year image is clicked.
	 *  It opens the month list.
	 * */
	public void onClick(View v){
		Intent i = new Intent(this, Monthlist.class);
    	// The request code is month_id + 100 = 109, which Monthlist uses to recognise September as
    	// the month already open.
    	startActivityForResult(i, month_id+100);     	    	
	}
	
	public void startActivityForResult(android.content.Intent intent,int requestCode) {
	    // Every startActivityForResult call from this activity passes through here, so the request
	    // code also travels as the RequestCode extra, which is where Monthlist reads it.
	    intent.putExtra("RequestCode",requestCode);
	    super.startActivityForResult(intent, requestCode);

	}
	
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // RESULT_OK means Monthlist has already started another month, so this screen closes;
	    // RESULT_CANCELED (the same month picked, or back pressed) keeps it open.
	    if (resultCode == RESULT_OK) {
	        finish();
	    }	    
	}
	
	/**
	 * Not registered anywhere in this class. It assumes v is an ImageView, and the cast fails for
	 * any other view.
	 */
	public void sepOnClick(View v) {
	    	
    	// Get the image which was clicked
    	ImageView img = (ImageView) v;
    	
    	// Now we are getting the Drawable from the selected Imageview so that
    	// we can show it in a Dialog Box.
    	
    	Drawable dr = img.getDrawable();
    	
    	// Check for the drawable. If it is null then we are assuming that
    	// it is a background color hence we are trying to fetch the background
    	// drawable.
    	
    	if (dr == null) 
    		dr = img.getBackground(); 
    	
    	// When an drawable for the image view is retrieved we are displaying it in the Dialog box.
    			
    	if (zoomedImage != null) {
    		// The dialog image is set before the switch, even for cells that will not open the
    		// dialog.
    		zoomedImage.setImageDrawable(dr); 
    		
    		tithi_banner = new Intent();
    		tithi_banner.putExtra("Month_id", month_id);
    		tithi_banner.setClass(getApplicationContext(), TithiDisplay.class);    		
    		
    		// -1 means no date ID. Cells mapped to -1 and unknown views leave the dialog hidden
    		// and the intent without an ID extra.
    		int putExtraDateId = -1;
    		
    		switch(v.getId()){
    		
    			// Maps cell IDs to the ID extra for TithiDisplay. The numbers do not follow cell
    			// order: sept_02 sends 30, sept_03 sends 2, and sept_08, 14, 20, 26 and 32 get -1.
    			case R.id.sept_02:
    				putExtraDateId = 30;
        			break;
        		case R.id.sept_03:
        			putExtraDateId = 2;
        			break;
        		case R.id.sept_04:
        			putExtraDateId = 9;
        			break;
        		case R.id.sept_05:
        			putExtraDateId = 16;
        			break;
        		case R.id.sept_06:
        			putExtraDateId = 23;
        			break;
        		case R.id.sept_08:
        			putExtraDateId = -1;
        			break;
        		case R.id.sept_09:
        			putExtraDateId = 3;
        			break;
        		case R.id.sept_10:
        			putExtraDateId = 10;
        			break;
        		case R.id.sept_11:
        			putExtraDateId = 17;
        			break;
        		case R.id.sept_12:
        			putExtraDateId = 24;
        			break;
        		case R.id.sept_14:
        			putExtraDateId = -1;
        			break;
        		case R.id.sept_15:
        			putExtraDateId = 4;
        			break;
        		case R.id.sept_16:
        			putExtraDateId = 11;
        			break;
        		case R.id.sept_17:
        			putExtraDateId = 18;
        			break;
        		case R.id.sept_18:
        			putExtraDateId = 25;
        			break;
        		case R.id.sept_20:
        			putExtraDateId = -1;
        			break;
        		case R.id.sept_21:
        			putExtraDateId = 5;
        			break;
        		case R.id.sept_22:
        			putExtraDateId = 12;
        			break;
        		case R.id.sept_23:
        			putExtraDateId = 19;
        			break;
        		case R.id.sept_24:
        			putExtraDateId = 26;
        			break;
        		case R.id.sept_26:
        			putExtraDateId = -1;
        			break;
        		case R.id.sept_27:
        			putExtraDateId = 6;
        			break;
        		case R.id.sept_28:
        			putExtraDateId = 13;
        			break;
        		case R.id.sept_29:
        			putExtraDateId = 20;
        			break;
        		case R.id.sept_30:
        			putExtraDateId = 27;
        			break;
        		case R.id.sept_32:
        			putExtraDateId = -1;
        			break;
        		case R.id.sept_33:
        			putExtraDateId = 7;
        			break;
        		case R.id.sept_34:
        			putExtraDateId = 14;
        			break;
        		case R.id.sept_35:
        			putExtraDateId = 21;
        			break;
        		case R.id.sept_36:
        			putExtraDateId = 28;
        			break;
        		case R.id.sept_38:
        			putExtraDateId = 1;
        			break;
        		case R.id.sept_39:
        			putExtraDateId = 8;
        			break;
        		case R.id.sept_40:
        			putExtraDateId = 15;
        			break;
        		case R.id.sept_41:
        			putExtraDateId = 22;
        			break;
        		case R.id.sept_42:
        			putExtraDateId = 29;
        			break;
        		default:
        			// An unlisted view closes any open dialog, and since putExtraDateId stays -1
        			// the dialog is not reopened below.
        			dateZoomDialog.dismiss();
        			break;
        	}
    		
    		// Example: tapping sept_38 gives 1, so the dialog opens and tithi_banner carries ID 1
    		// alongside Month_id 9.
    		if(putExtraDateId != -1){
    			dateZoomDialog.show();
    			tithi_banner.putExtra("ID", putExtraDateId);
    		}    		
    		
    		// The listener is replaced on each tap and reads the tithi_banner field when clicked,
    		// so it starts TithiDisplay with the intent from the latest tap, after first closing
    		// the dialog.
    		zoomedImage.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                	dateZoomDialog.dismiss(); 
                	startActivity(tithi_banner);
                }
    		});
    	}		
	}
		
	public boolean onTouch(View v, MotionEvent event) {

		// On press, the i image switches to its glow drawable, the layout starts rotating, and the
		// Panchang screen for this month opens while this activity finishes.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

	        img_i.setImageResource(R.drawable.iglow);
	        
	        float centerX = relative_layout.getWidth() / 2.0f;
			float centerY = relative_layout.getHeight() / 2.0f;
	        
			Rotate3dAnimation rotation = new Rotate3dAnimation(0, 90, centerX, centerY, 310, true);
			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new AccelerateInterpolator());
			// When this rotation ends, DisplayNextView posts SwapViews(1), which runs the second
			// rotation on relative_layout.
			rotation.setAnimationListener(new DisplayNextView(1));
			
			relative_layout.startAnimation(rotation);
			Intent i = new Intent(this, PanchangActivity.class);
			i.putExtra("MONTH_ID", month_id);
			startActivity(i);
			finish();
			
		}

		// Release restores the normal i drawable.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			
	        img_i.setImageResource(R.drawable.i);
	        
		}
		// Returning false leaves the event unconsumed.
		return false;
	}
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
	     super.onCreateOptionsMenu(menu);
	     openOptionsMenu();
	       // Add the previous and next month items
	   	menu.add(1, R.id.PreviousMonth, 1, "Previous month").setIcon(R.drawable.arrowleft);	   	
	   	// Both items sit in group 1 with orders 1 and 2, so Previous month comes before Next
	   	// month; their IDs are the ones onOptionsItemSelected switches on.
	   	menu.add(1, R.id.NextMonth, 2, "Next month" ).setIcon(R.drawable.arrowright);
	   	menu.setGroupVisible(1, true);
	   	return true;
	 }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Each branch opens the neighbouring month and finishes this one so month screens do not
	    // pile up on the back stack; true is returned for every item, handled or not.
	    switch (item.getItemId()) {
		    case R.id.PreviousMonth:
		    	Intent i = new Intent(this, MonthActivity_August.class);			
				startActivity(i);
				finish();
			 	break;
		    case R.id.NextMonth:
		    	Intent i2 = new Intent(this, MonthActivity_October.class);			
				startActivity(i2);				
				finish();
			 	break;
	    }
	    return true;
	}
	     
	/**
	 * Listener behind gestureDetector. A drag more than SWIPE_MAX_OFF_PATH pixels up or down does
	 * nothing; otherwise only horizontal fling speed decides.
	 */
	class MyGestureDetector extends SimpleOnGestureListener {
	        @Override
	        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) { 
	            try {
	                
	            	// A drag that strays more than SWIPE_MAX_OFF_PATH pixels up or down is a scroll, not a swipe.
	            	if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
	            		return false;
	            	// A leftward fling faster than 300 px/s (velocityX below -300, e.g. -450)
	            	// opens October with a right-to-left slide, a rightward one faster than 300
	            	// opens August, and anything in between does nothing.
	            	if(velocityX < -300){
	            		Intent i = new Intent(MonthActivity_September.this, MonthActivity_October.class);
		            	// FLAG_ACTIVITY_NO_ANIMATION turns off the default transition, and the
		            	// overridePendingTransition call right after startActivity supplies the
		            	// slide instead.
		            	i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(i);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						finish();
	            	}
	            	else if(velocityX > 300){
		    			Intent i = new Intent(MonthActivity_September.this, MonthActivity_August.class);
		    			i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(i);
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
						finish();
	    			}

			 } catch (Exception e) {
	                e.printStackTrace();
	            }
			// Always reports the fling as handled, even when it was too slow to switch months.
			return true;
	        }

	        @Override
	        public boolean onDown(MotionEvent e) {
	            // Claiming the down event lets the rest of the gesture reach this detector;
	            // returning false would stop flings from being seen.
	            return true;
	        }
	        
			
	    }    
	  	
		public boolean onDown(MotionEvent e) {
			return true;
		}
		  	  	
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			try {
		        			        			
					Toast.makeText(getApplicationContext(), "Left", Toast.LENGTH_SHORT).show();
					if (e1.getX() > e2.getX()) {
					    if (Math.abs(e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE){
					    	Toast.makeText(getApplicationContext(), "Left", Toast.LENGTH_SHORT).show();					    	
					   }
					}
					else if (e1.getX() < e2.getX()) {
					    if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE) {
					    	Toast.makeText(getApplicationContext(), "Right", Toast.LENGTH_SHORT).show();					    	
					   }
					}
	        } catch (Exception e) {
				}
	        return true;
		}
	                	
		/**
		 * Second half of the rotation pair. It runs on the UI thread after the first rotation
		 * ends, queued through relative_layout.post.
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


	            // A position of 0 or more builds the 90-to-180 rotation, and only a negative one
	            // builds 90-to-0. This class always passes 1, so the first branch is the one
	            // taken.
	            if (mPosition > -1) {
	                rotation = new Rotate3dAnimation(90, 180, centerX, centerY, 310.0f, false);
	            } else {
	            	rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f, false);
	            }


	            rotation.setDuration(500);
	            // setFillAfter keeps the final transform once the animation ends instead of
	            // snapping back.
	            rotation.setFillAfter(true);
	            relative_layout.startAnimation(rotation);
	        }
	    }


	    /**
	     * Links the first rotation to SwapViews: onAnimationEnd passes its position on through
	     * post, so the second rotation starts on a later UI-thread pass rather than inside the
	     * animation callback.
	     */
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
	     * These three handlers use no state of this activity and just open another screen; only
	     * the reminders one adds an extra, reminder_id 1.
	     */
	    public void reminderonClick(View v) {
			Intent i = new Intent (this, Reminders_View.class);
			i.putExtra("reminder_id", 1);
			startActivity(i);		
		}
		
	    /**
		 * The following method gets called when the almnac button is clicked
		 * The function in turn initiates the almnac avtivity
		 * 
		 */
		public void calmanaconClick(View v) {
			Intent i = new Intent (this, Calmanac.class);
			startActivity(i);
		}
		
		public void mykalnirnayonClick(View V){
			Intent i = new Intent (this, Personalize.class);
			startActivity(i);
		}
		
}// End of MonthActivity_September

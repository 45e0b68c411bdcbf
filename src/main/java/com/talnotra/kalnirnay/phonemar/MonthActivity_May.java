/*
 * Runs the full-screen May page of a month-by-month calendar, with one activity per month.
 * onCreate builds a zoom dialog and a tithi intent that mayOnClick fills in and reuses on every
 * date tap. A date tap zooms that cell's image; tapping the zoomed image opens TithiDisplay for
 * that month and date. A horizontal fling, the options menu or the month list replace this
 * activity with another month by starting it and then finishing this one. The "i" icon plays a
 * two-stage 3D flip of the layout and opens PanchangActivity.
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

public class MonthActivity_May extends Activity implements OnClickListener, 
        OnTouchListener{
	
	/**
	 * Passed as "Month_id" to TithiDisplay and as "MONTH_ID" to PanchangActivity; the two keys
	 * differ in case.
	 */
	int month_id = 5;
	ImageView img_i = null;
	DataBaseHelper databaseHelper = new DataBaseHelper(this);
    SQLiteDatabase sqldb = null;
	
	ViewFlipper flipper;
	Intent tithi_banner;
	Dialog dateZoomDialog;
	ImageView zoomedImage;
	
	RelativeLayout relative_layout;
	
	private GestureDetector gestureDetector;
	private static final int SWIPE_MIN_DISTANCE = 50;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 150;
	private int previous = 1;
	private int next = 2;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.may);

       /*intializing gesture detector for swiping between months*/
        gestureDetector = new GestureDetector(new MyGestureDetector());
        // Every touch on the scroll view goes to the gesture detector, so a horizontal fling
        // anywhere on it changes the month.
        View mainview = findViewById(R.id.scroll);
        mainview.setOnTouchListener(new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
        }
        }); 

        
        relative_layout = (RelativeLayout) findViewById(R.id.sa);
        // Extras can be absent, so they are null-checked. A missing "from_splash_forzoom" makes
        // getInt return 0, and the zoom transition then plays only when the caller passed 1.
        Bundle b = getIntent().getExtras();
    	if(b!=null)
    	{
    		int from_splash_forzoom = b.getInt("from_splash_forzoom");
    		if(from_splash_forzoom == 1)
    		 overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_enter);
    		
    	} 
    
        
        img_i = (ImageView) findViewById(R.id.i);
        img_i.setOnTouchListener(this);
        
        ImageView img = (ImageView) findViewById(R.id.year2012);
        img.setOnClickListener(this);
                
		// Built once here and reused for every date tap; mayOnClick only swaps the image, the
		// extras and the click listener.
		dateZoomDialog = new Dialog(this);
		dateZoomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dateZoomDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		dateZoomDialog.setContentView(R.layout.date_zoom_dialog);
		dateZoomDialog.setCanceledOnTouchOutside(true);
		zoomedImage = (ImageView) dateZoomDialog.findViewById(R.id.dateZoomImage);
		
		 WebView mWebView = (WebView) findViewById(R.id.advertise);

	        // A result of 1 from checkNetwork loads the month's remote advert URL from resources;
	        // any other value shows the bundled page.
	        if(NetworkState.checkNetwork(MonthActivity_May.this)==1)
	        {
	        mWebView.loadUrl(getString(R.string.advertiseurlmay));
	        }
	        else
	        {
	        	mWebView.loadUrl("file:///android_asset/defaultadv.htm");
	        }
	    
	         	mWebView.setVerticalScrollBarEnabled(false);
	         	mWebView.setHorizontalScrollBarEnabled(false);
	         	 // If the remote page fails to load, the view turns transparent and loads the
	         	 // bundled page, so a failed advert looks the same as being offline.
	         	 mWebView.setWebViewClient(new WebViewClient(){
	              @Override
	                   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	                           super.onReceivedError(view, errorCode, description, failingUrl);
	                           view.setBackgroundColor(Color.TRANSPARENT);
	                          view.loadUrl("file:///android_asset/defaultadv.htm");
	                   }
	            });

	    
    }
    
    //Opens the month list
	@Override
	public void onClick(View v) {
		
		
		// If Monthlist returns RESULT_OK under request code 105, onActivityResult finishes May, so
		// the chosen month replaces this screen instead of stacking on it.
		Intent i = new Intent(MonthActivity_May.this, Monthlist.class);
		startActivityForResult(i, 105);

	}
	
	/**
	 * Every request started from this activity also carries its request code as the "RequestCode"
	 * extra, so the started screen can read it.
	 */
	public void startActivityForResult(Intent intent, int requestCode){
		intent.putExtra("RequestCode", requestCode);
		super.startActivityForResult(intent, requestCode);
    }
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only RESULT_OK closes this screen; a cancel or the back key leaves May showing.
    	if (resultCode == RESULT_OK) {
    		finish();
    	    }
    }

	/*
	 * Shows the correct tithi if any for the date on which the user clicks on
	 */
	public void mayOnClick(View v)
	{
		/*Take the image from the background when the view has no drawable*/
		Drawable dr=((ImageView)v).getDrawable();
		// A date cell may set its picture as a source or as a background, so the background is
		// used when there is no source drawable.
		if(dr== null)
		{
			dr=((ImageView)v).getBackground();
		}
		// Without the dialog's image view nothing happens: no dialog and no intent.
		if(zoomedImage!=null){
			zoomedImage.setImageDrawable(dr);
			
			tithi_banner = new Intent();
			tithi_banner.putExtra("Month_id",month_id);
			tithi_banner.setClass(getApplicationContext(),TithiDisplay.class);

		// -1 means the cell has no date
		int putExtraDateId = -1;
		switch(v.getId())
		{
		// These four cells carry no date, so they keep -1 and show no dialog.
		case R.id.may_02:
		case R.id.may_08:
		case R.id.may_36:
		case R.id.may_42:
			putExtraDateId = -1;
		break;
		case R.id.may_14:
			putExtraDateId = 1;
		break;
		case R.id.may_20:
			putExtraDateId = 2;
		break;
		case R.id.may_26:
			putExtraDateId = 3;
		break;
		case R.id.may_32:
			putExtraDateId = 4;
		break;
		case R.id.may_38:
			putExtraDateId = 5;
		break;
		case R.id.may_03:
			putExtraDateId = 6;
		break;
		case R.id.may_09:
			putExtraDateId = 7;
		break;
		case R.id.may_15:
			putExtraDateId = 8;
		break;
		case R.id.may_21:
			putExtraDateId = 9;
		break;
		case R.id.may_27:
			putExtraDateId = 10;
		break;
		case R.id.may_33:
			putExtraDateId = 11;
		break;
		case R.id.may_39:
			putExtraDateId = 12;
		break;
		case R.id.may_04:
			putExtraDateId = 13;
		break;
		case R.id.may_10:
			putExtraDateId = 14;
		break;
		case R.id.may_16:
			putExtraDateId = 15;
		break;
		case R.id.may_22:
			putExtraDateId = 16;
		break;
		case R.id.may_28:
			putExtraDateId = 17;
		break;
		case R.id.may_34:
			putExtraDateId = 18;
		break;
		case R.id.may_40:
			putExtraDateId = 19;
		break;
		case R.id.may_05:
			putExtraDateId = 20;
		break;
		case R.id.may_11:
			putExtraDateId = 21;
		break;
		case R.id.may_17:
			putExtraDateId = 22;
		break;
		case R.id.may_23:
			putExtraDateId = 23;
		break;
		case R.id.may_29:
			putExtraDateId = 24;
		break;
		case R.id.may_35:
			putExtraDateId = 25;
		break;
		case R.id.may_41:
			putExtraDateId = 26;
		break;
		case R.id.may_06:
			putExtraDateId = 27;
		break;
		case R.id.may_12:
			putExtraDateId = 28;
		break;
		case R.id.may_18:
			putExtraDateId = 29;
		break;
		case R.id.may_24:
			putExtraDateId = 30;
		break;
		case R.id.may_30:
			putExtraDateId = 31;
		break;
		
		// Any other view dismisses the dialog and leaves the ID at -1.
		default: 
			dateZoomDialog.dismiss();
		}
		// Only a real date shows the zoom dialog and adds "ID" to the tithi intent. The month id
		// was already added above.
		if(putExtraDateId != -1)
		{
			dateZoomDialog.show();
			tithi_banner.putExtra("ID",putExtraDateId);
		}
			// The listener is replaced on every tap, so tapping the zoomed image closes the dialog
			// and opens TithiDisplay with the most recent date.
			zoomedImage.setOnClickListener(new OnClickListener(){
				public void onClick(View v)
				{
					dateZoomDialog.dismiss();
					startActivity(tithi_banner);
				}
			});
		
	}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On press the icon glows and the layout starts a 0 to 90 degree rotation about its
		// centre, with depth 310. DisplayNextView chains a second rotation when this one ends.
		// PanchangActivity is started and this screen is finished at once, so the flip plays while
		// the next screen opens.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			img_i.setImageResource(R.drawable.iglow);	
			
			   // Find the center of the layout
			   final float centerX = relative_layout.getWidth() / 2.0f;
			   final float centerY = relative_layout.getHeight() / 2.0f;

			   // Create a new 3D rotation with the supplied parameter
			   // The animation listener is used to trigger the next animation
			   final  Rotate3dAnimation rotation =
			       new Rotate3dAnimation(0, 90, centerX, centerY, 310.0f, true);
			   rotation.setDuration(500);
			   rotation.setFillAfter(true);
			   rotation.setInterpolator(new AccelerateInterpolator());
			   rotation.setAnimationListener(new DisplayNextView(1));
			
			   relative_layout.startAnimation(rotation);
			   
			   Intent i = new Intent(MonthActivity_May.this, PanchangActivity.class);
			   i.putExtra("MONTH_ID", month_id);
				startActivity(i);
				finish();
		}
		
		// Releasing restores the normal icon. Returning false leaves the event unconsumed by this
		// listener.
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			img_i.setImageResource(R.drawable.i);
		}
		
		
		return false;
	}
	//menu stuff starts here
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
            super.onCreateOptionsMenu(menu);
         this.openOptionsMenu();
           
           
            // Both items are in group 1 with orders 1 and 2, so "Previous month" comes first.
            // Their resource ids are the ones onOptionsItemSelected matches.
            MenuItem previousmonth = menu.add(1, R.id.PreviousMonth, 1, "Previous month");
            previousmonth.setIcon(R.drawable.arrowleft);
            MenuItem nextmonth = menu.add(1, R.id.NextMonth, 2, "Next month");
            nextmonth.setIcon(R.drawable.arrowright);
                
            menu.setGroupVisible(1,true);
            return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
                    // Each choice starts the neighbouring month and finishes May, keeping one
                    // month activity on the stack. Every item reports itself handled.
                    switch (item.getItemId()) {
                   
                case R.id.PreviousMonth:
                        Intent i = new Intent(MonthActivity_May.this, MonthActivity_April.class);
                                startActivity(i);
                    finish();
                                                
                        break;

                case R.id.NextMonth:
                        Intent j = new Intent(MonthActivity_May.this, MonthActivity_June.class);
                                startActivity(j);
                    finish();
                                  
                        break;
                default:                                
                break;
                    }
            return true;
            }
    //menu stuff ends here
    
    class MyGestureDetector extends SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX, final float velocityY) {
                try {
                        // A drag that strays more than SWIPE_MAX_OFF_PATH pixels up or down is a scroll, not a swipe.
                        if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                        	return false;
                        // Otherwise only horizontal speed decides the move, with a threshold of 300 px/s
                        // either way. For example, -450 (finger moving left) opens June, +450
                        // opens April, and 200 does nothing.
                        if (velocityX < -300) {
                                // right to left swipe
                                //Next screen animation
                        	Intent i = new Intent(MonthActivity_May.this, MonthActivity_June.class);
                			// The intent's default animation is suppressed, and
                			// overridePendingTransition, called right after startActivity, sets
                			// the slide used instead.
                			i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                			startActivity(i);
                			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                			finish();
                                
                        } else if (velocityX > 300){
                                // left to right swiping
                        	
                        	Intent i = new Intent(MonthActivity_May.this, MonthActivity_April.class);
                			i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                			startActivity(i);
                			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                			finish();
                                //Previous screen animation
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }
                return true;
        }

		@Override
		public boolean onDown(MotionEvent e) {
			// Claiming the down event keeps the detector tracking the gesture; without it onFling
			// would not fire.
			return true;
		}
    }
    
	public void reminderonClick(View v)
	{
		Intent i = new Intent(MonthActivity_May.this, Reminders_View.class);
		// Reminders_View is opened with reminder_id fixed at 1.
		i.putExtra("reminder_id", 1);
		startActivity(i);
	}
	
	public void calmanaconClick(View v)
	{
		Intent i = new Intent(MonthActivity_May.this, Calmanac.class);
		startActivity(i);
	}
	public void mykalnirnayonClick(View v)
	{
		Intent i = new Intent(MonthActivity_May.this, Personalize.class);
		startActivity(i);
	}

	/*box Animation stuff*/
	private final class DisplayNextView implements Animation.AnimationListener {
	    private final int mPosition;

	    private DisplayNextView(int position) {
	        mPosition = position;
	    }

	    public void onAnimationStart(Animation animation) {
	    }

	    public void onAnimationEnd(Animation animation) {
	        // Posting to the layout's queue starts the second rotation after the current animation
	        // pass has finished.
	        relative_layout.post(new SwapViews(mPosition)); 
	    }

	    public void onAnimationRepeat(Animation animation) { }
	}
	private final class SwapViews implements Runnable {
	    private final int mPosition;

	    public SwapViews(int position) {
	        mPosition = position;
	    }

	    public void run() {
	        final float centerX = relative_layout.getWidth() / 2.0f;
	        final  float centerY = relative_layout.getHeight() / 2.0f;
	        Rotate3dAnimation rotation;

	        // DisplayNextView is only ever created with 1, so this branch always runs, turning the
	        // layout from 90 to 180 degrees. The 90 to 0 branch applies only to negative
	        // positions.
	        if (mPosition > -1) {
	            rotation = new Rotate3dAnimation(90, 180, centerX, centerY, 310.0f, false);
	        } else {
	           rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f, false);
	        }
	        // Each half lasts 500 ms, and setFillAfter keeps the final angle once it stops.
	        rotation.setDuration(500);
	        rotation.setFillAfter(true);
	      
	           
	        relative_layout.startAnimation(rotation);
}
	}
	
}

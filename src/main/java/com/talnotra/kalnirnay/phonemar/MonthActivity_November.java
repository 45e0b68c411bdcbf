/*
 * Shows a full-screen month calendar screen whose layout holds tappable day cells, an info image,
 * a web view and a year image. Horizontal flings and the options menu replace this screen with the
 * neighbouring month activities, while the year image opens a month list for a result that can
 * close this screen. Tapping a day cell shows its drawable in a reusable zoom dialog, and tapping
 * the zoomed image opens TithiDisplay with this screen's month_id and the cell's ID. Touching the
 * info image starts a 3D flip of the main layout and switches to PanchangActivity; DisplayNextView
 * and SwapViews chain the second half of that flip.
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

public class MonthActivity_November extends Activity  implements View.OnClickListener,View.OnTouchListener
{
	Dialog dateZoomDialog;
	ImageView zoomedImage;
	/**
	 * Sent under the key "Month_id" to TithiDisplay but under "MONTH_ID" to PanchangActivity, so
	 * each receiver must read its own key.
	 */
	int month_id=11;
	ImageView img_i=null;
	private GestureDetector gestureDetector;
	DataBaseHelper dbc=new DataBaseHelper(this);
	SQLiteDatabase sqldb=null;
	ViewFlipper flipper;
	  private int previous=1;
	  private int next=2;
	  Intent tithi_banner;
	  
	  RelativeLayout relative_layout;
	  private static final int SWIPE_MIN_DISTANCE = 50;
	    private static final int SWIPE_MAX_OFF_PATH = 250;
	    private static final int SWIPE_THRESHOLD_VELOCITY = 150;
	    public void onCreate(Bundle icicle) {
	        super.onCreate(icicle);
	        // Window features must be requested before setContentView, or the framework throws.
	        requestWindowFeature(Window.FEATURE_NO_TITLE); 
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        setContentView(R.layout.nov);
	        
	        
	        // Turns raw touch events from the scroll view into fling callbacks on
	        // MyGestureDetector.
	        gestureDetector = new GestureDetector(new MyGestureDetector());
	        
	// Add a touch listener to the scroll view
	        View mainview=findViewById(R.id.scroll);
	        mainview.setOnTouchListener(new View.OnTouchListener() {
	            public boolean onTouch(View v, MotionEvent event) {
	                // Returning the detector's result keeps the gesture's later events coming to
	                // this listener, because onDown reports true.
	                return gestureDetector.onTouchEvent(event);
	            }
	        });
	        
	        relative_layout =  (RelativeLayout) findViewById(R.id.sa);
	        Bundle b=this.getIntent().getExtras();
        	// Extras may be absent; getInt gives 0 for a missing key, so only an explicit 1
        	// selects the zoom transition.
        	if(b!=null){
        		int from_splash_forzoom=b.getInt("from_splash_forzoom");
        		if(from_splash_forzoom==1)
        			overridePendingTransition(R.anim.zoom_enter,R.anim.zoom_enter); 
        	}
	       img_i =  (ImageView) findViewById(R.id.i);
           img_i.setOnTouchListener(this);
	        ImageView img=(ImageView)findViewById(R.id.year2012);
			img.setOnClickListener(this); 
	         
			// Built once and reused; novOnClick only swaps the drawable and the click listener on
			// each tap.
			dateZoomDialog = new Dialog(this);
			dateZoomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dateZoomDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
			dateZoomDialog.setContentView(R.layout.date_zoom_dialog);
			dateZoomDialog.setCanceledOnTouchOutside(true);
			zoomedImage = (ImageView) dateZoomDialog.findViewById(R.id.dateZoomImage);
			WebView mWebView = (WebView) findViewById(R.id.advertise);
	        // Only a result of 1 loads the remote page from resources; any other value loads the
	        // bundled asset page.
	        if(NetworkState.checkNetwork(this)==1)
	        	mWebView.loadUrl(getString(R.string.advertiseurlnov));
	        else
	        	mWebView.loadUrl("file:///android_asset/defaultadv.htm");	
			mWebView.setVerticalScrollBarEnabled(false);
			mWebView.setHorizontalScrollBarEnabled(false);
			
			mWebView.setWebViewClient(new WebViewClient() {
			    @Override
			    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			        super.onReceivedError(view, errorCode, description, failingUrl);
			        // On a load error the background is made transparent and the bundled page
			        // replaces the failed one.
			        view.setBackgroundColor(Color.TRANSPARENT);
			        view.loadUrl("file:///android_asset/defaultadv.htm");
			    }
			});
	    }
		
		
		public void onClick(View v)
		{
			
			 Intent i=new Intent (this,Monthlist.class);
			 // Request code 111 is not checked in onActivityResult; any RESULT_OK closes this
			 // screen.
			 startActivityForResult(i,111);
				
			    
		}	
		/**
		 * Every start-for-result from this activity also carries its request code as the
		 * "RequestCode" extra, so the started screen can read it.
		 */
		public void  startActivityForResult(Intent intent, int requestCode) {
			 intent.putExtra("RequestCode",requestCode);
			 super.startActivityForResult(intent, requestCode);
		}
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			    super.onActivityResult(requestCode, resultCode, data);
			    // A RESULT_OK from the started screen finishes this screen too, while any other
			    // result code leaves it open.
			    if (resultCode ==RESULT_OK) 
			    finish();
			   
		}
	    
	    public void novOnClick(View v)
	    {
	    	// v must be an ImageView, or the cast throws.
	    	Drawable dr=((ImageView)v).getDrawable();
	    	
	    	// Falls back to the background when the cell has no foreground image.
	    	if(dr==null)
	    		dr=((ImageView)v).getBackground();
	      if(zoomedImage!=null)
	       {
		zoomedImage.setImageDrawable(dr);
		// Rebuilt on every tap; the zoom listener reads this field when clicked, so it always
		// launches the most recent cell's intent.
		tithi_banner = new Intent();    		
 		tithi_banner.putExtra("Month_id", month_id);
		
						tithi_banner.setClass(getApplicationContext(),TithiDisplay.class);
						int ID=-1;
						// Maps a cell id to the ID passed to TithiDisplay; within a run of ids the
						// value rises by 7, e.g. nov_26 gives 1 and nov_27 gives 8, while cells
						// such as nov_02 map to -1.
						switch(v.getId())
						{
						
						case R.id.nov_08:
						case R.id.nov_14:
						case R.id.nov_20:
						case R.id.nov_02:	
						case R.id.nov_42:	
							ID=-1;
							break;
						case R.id.nov_03:
							ID=4;
							break;
						case R.id.nov_04:
							ID=11;
							break;
						case R.id.nov_05:
							ID=18;
							break;
						case R.id.nov_06:
							ID=25;
							break;
						case R.id.nov_09:
							ID=5;
							break;
						case R.id.nov_10:
							ID=12;
							break;
						case R.id.nov_11:
							ID=19;
							break;
						case R.id.nov_12:
							ID=26;
							break;
						case R.id.nov_15:
							ID=6;
							break;
						case R.id.nov_16:
							ID=13;
							break;
						case R.id.nov_17:
							ID=20;
							break;
						case R.id.nov_18:
							ID=27;
							break;
						case R.id.nov_21:
							ID=7;
							break;
						case R.id.nov_22:
							ID=14;
							break;
						case R.id.nov_23:
							ID=21;
							break;
						case R.id.nov_24:
							ID=28;
							break;
						case R.id.nov_26:
							ID=1;
							break;
						case R.id.nov_27:
							ID=8;
							break;
						case R.id.nov_28:
							ID=15;
							break;
						case R.id.nov_29:
							ID=22;
							break;
						case R.id.nov_30:
							ID=29;
							break;
						case R.id.nov_32:
							ID=2;
							break;
						case R.id.nov_33:
							ID=9;
							break;
						case R.id.nov_34:
							ID=16;
							break;
						case R.id.nov_35:
							ID=23;
							break;
						case R.id.nov_36:
							ID=30;
							break;
						case R.id.nov_38:
							ID=3;
							break;
						case R.id.nov_39:
							ID=10;
							break;
						case R.id.nov_40:
							ID=17;
							break;
						case R.id.nov_41:
							ID=24;
							break;
						default:
							// Unmapped views close the dialog and leave ID at -1.
							dateZoomDialog.dismiss();
			
						}
						// The dialog is shown and ID is attached only for mapped cells; a -1 cell
						// still gets the click listener below, but its intent has no ID.
						if(ID!=-1){
		dateZoomDialog.show();
		
		tithi_banner.putExtra("ID", ID);
						}

			       // Replaces the previous listener each time; a click closes the dialog before
			       // starting TithiDisplay.
			       zoomedImage.setOnClickListener(new View.OnClickListener() 
			       {

			    	   public void onClick(View v) 
			    	   {
			    		   dateZoomDialog.dismiss();
			    		   startActivity(tithi_banner);
			    	   }
			       }); 
			
	      }
	    }
	    
	    public boolean onTouch(View v, MotionEvent event) 
	    {
	    	if (event.getAction() == MotionEvent.ACTION_DOWN) 
	        {
	    		// Shows the pressed image until ACTION_UP restores the normal one.
	    		img_i.setImageResource(R.drawable.iglow);
	           
                final float centerX = relative_layout.getWidth() / 2.0f;
	            final float centerY = relative_layout.getHeight() / 2.0f;
	            Rotate3dAnimation rotation =
	           new Rotate3dAnimation(0, 90, centerX, centerY, 310.0f, true);
	            rotation.setDuration(500);
	            rotation.setFillAfter(true);
	           rotation.setInterpolator(new AccelerateInterpolator());
	           rotation.setAnimationListener(new DisplayNextView(1));

	           relative_layout.startAnimation(rotation);
	           
	    		// Started right after the animation begins, and this screen is finished at once.
	    		Intent i=new Intent(this,PanchangActivity.class);
	    		i.putExtra("MONTH_ID", month_id);
				startActivity(i);
	                finish();
	                
	        	
	        }
	    	if(event.getAction()==MotionEvent.ACTION_UP)
	    	{
	    		img_i.setImageResource(R.drawable.i);
	    	}
	    	
	    	// Returning false leaves the event unconsumed so the view's own handling also runs.
	    	return false;
	    }
	    /**
	     * Second half of the flip: a position above -1 turns the layout from 90 to 180 degrees,
	     * otherwise from 90 back to 0.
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
	            
	            // Only 1 is passed in this class, so the 90 to 180 branch is the one taken.
	            if (mPosition > -1) {
	               rotation = new Rotate3dAnimation(90, 180, centerX, centerY, 310.0f, false);
	            } 
	            else { 
	               rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f, false);
	           }
	            rotation.setDuration(500);
	            rotation.setFillAfter(true);

	           relative_layout.startAnimation(rotation);
	      }
	     }
	    private final class DisplayNextView implements Animation.AnimationListener 
	    {

	        private final int mPosition;

	        private DisplayNextView(int position) 
	        {
	            mPosition = position;
	        }

	        public void onAnimationStart(Animation animation) {
	        	
	        }

	        public void onAnimationEnd(Animation animation) 
	        {
	        	 
	            // Posting runs the next rotation on the layout's queue after this callback
	            // returns, not inside the ending animation.
	            relative_layout.post(new SwapViews(mPosition));
	        }

	        public void onAnimationRepeat(Animation animation) 
	        {
	        	
	        }
	    }	    
	    
	    
	    @Override
		public boolean onCreateOptionsMenu(Menu menu) {
			super.onCreateOptionsMenu(menu);
			
			openOptionsMenu();
			// Both items share group 1; the order values 1 and 2 put Previous before Next.
			menu.add(1, R.id.PreviousMonth, 1, "Previous month").setIcon(R.drawable.arrowleft);
			menu.add(1, R.id.NextMonth, 2, "Next month").setIcon(R.drawable.arrowright);
			menu.setGroupVisible(1, true);
			
			
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Each choice starts the neighbouring month and finishes this one, so month screens
			// replace one another rather than stacking; true is returned even for unmatched items.
			switch(item.getItemId())
			{
			case R.id.PreviousMonth:
				Intent i=new Intent(this,MonthActivity_October.class);
				startActivity(i);
				finish();
				break;
			
			case R.id.NextMonth:
				Intent i1=new Intent(this,MonthActivity_December.class);
				startActivity(i1);
				finish();
				break;
			
			
			}
			return true;
		}
	    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener 
	    {

	        @Override
	        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
	        {
	        	try
	            {
	                // A drag that strays more than SWIPE_MAX_OFF_PATH pixels up or down is a scroll, not a swipe.
	                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
	                	return false;
	                // Otherwise only the horizontal speed is tested: e.g. velocityX -450 (a leftward fling)
	                // opens December, 450 opens October, and anything from -300 to 300 does
	                // nothing.
	                if (velocityX < -300) 
	                {
	                	    Intent i=new Intent(MonthActivity_November.this,MonthActivity_December.class);
	                	    i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	    	        		startActivity(i);
	    	        		// Called right after startActivity so the slide animations replace the
	    	        		// default transition.
	    	        		overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
	    	        		finish();
	                	
	                	}  
	                else if(velocityX >300)
	                {	
	                	Intent i=new Intent(MonthActivity_November.this,MonthActivity_October.class);
	                	i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		        		startActivity(i);
		        		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		        		finish();
	                }
	            }
	     catch(Exception e)
	     {
	     // Failures are printed and swallowed; the fling is still reported as handled.
	     e.printStackTrace();
	     }
	        return true;
	    }   
	            
	        @Override
	        public boolean onDown(MotionEvent e) {
	            // Claiming the down event keeps the detector fed with the rest of the gesture so
	            // flings can be detected.
	            return true;
	        }
	    }
	 public void reminderonClick(View v)
	    {
	    	Intent i=new Intent(this,Reminders_View.class);
	        		
	    	// Always opens the reminders screen with reminder_id 1.
	    	i.putExtra("reminder_id", 1);
	        startActivity(i);
	    }
	 public void calmanaconClick(View v)
	    {
	        // Opens Calmanac without extras; this screen stays in the back stack.
	        Intent i=new Intent(this,Calmanac.class);
	        startActivity(i);
	    }
	 public void mykalnirnayonClick(View v)
	    {
	        // Opens Personalize without extras, leaving this screen open beneath it.
	        Intent i=new Intent(this,Personalize.class);
	        startActivity(i);
	    }
	   
}

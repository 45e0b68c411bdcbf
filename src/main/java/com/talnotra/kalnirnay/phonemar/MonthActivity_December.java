/*
 * Shows the December month page of the calendar: a layout of date images, an advert web view and
 * buttons that open other screens. Tapping a date image runs decOnClick, which shows that image
 * enlarged in a dialog and arms a tap on it to open TithiDisplay with a date id taken from a fixed
 * view-to-number table. Horizontal flings on the scroll view and the options menu replace this
 * activity with November or January. Pressing the info image spins the layout and opens
 * PanchangActivity. Every detail intent carries month_id, fixed at 12, as Month_id or MONTH_ID.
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

public class MonthActivity_December extends Activity implements View.OnClickListener,View.OnTouchListener 
{
	Dialog dateZoomDialog;
    ImageView zoomedImage;
    Intent tithi_banner;
    /**
     * Sent with every detail intent so the screens opened from here know which month they belong
     * to.
     */
    int month_id=12;
    ImageView img_i=null;
    DataBaseHelper dbc = new DataBaseHelper(this);
    SQLiteDatabase sqldb = null;
    ViewFlipper flipper;
    private int previous = 1;
    private int next = 2;
    private static final int SWIPE_MIN_DISTANCE = 50;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 150;
    private GestureDetector gestureDetector;
    RelativeLayout relative_layout;
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dec);
        // The scroll view forwards every raw touch to this detector, whose listener is
        // MyGestureDetector, and the detector's return value decides whether the view keeps
        // getting the rest of the gesture.
        gestureDetector = new GestureDetector(new MyGestureDetector());
        View mainview=findViewById(R.id.scroll);
        mainview.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        relative_layout = (RelativeLayout) findViewById(R.id.sa);
        // Extras are optional: when the activity starts without any, or without
        // from_splash_forzoom (getInt then gives 0), no zoom transition is applied.
        Bundle b = getIntent().getExtras();
        if (b != null) 
        {
          int from_splash_forzoom=b.getInt("from_splash_forzoom");
          if(from_splash_forzoom==1)
          {
        	  overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_enter);
          }
        }
        img_i=(ImageView) findViewById(R.id.i);
        // This activity itself is the touch listener for the info image; see onTouch.
        img_i.setOnTouchListener(this);
       
        ImageView img =(ImageView)findViewById(R.id.year2012);
        img.setOnClickListener(this);
        // One dialog is built here and reused for every date tap; decOnClick only swaps its image
        // and shows it.
        dateZoomDialog = new Dialog(this);
        dateZoomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dateZoomDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dateZoomDialog.setContentView(R.layout.date_zoom_dialog);
        dateZoomDialog.setCanceledOnTouchOutside(true);
        zoomedImage = (ImageView)dateZoomDialog.findViewById(R.id.dateZoomImage);
        WebView mWebView = (WebView) findViewById(R.id.advertise);
    // With a network the advert comes from the URL in the advertiseurldec string; otherwise a page
    // bundled in assets is shown.
    if(NetworkState.checkNetwork(this) == 1) 
     {
        mWebView.loadUrl(getString(R.string.advertiseurldec));
     }else
     {
		mWebView.loadUrl("file:///android_asset/defaultadv.htm");
	 }
    mWebView.setVerticalScrollBarEnabled(false);
    mWebView.setHorizontalScrollBarEnabled(false);
    mWebView.setWebViewClient(new WebViewClient() 
    {
       // If the advert fails to load, the view falls back to the same bundled page, with a
       // transparent background.
       public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) 
       {
           super.onReceivedError(view, errorCode, description, failingUrl);
           view.setBackgroundColor(Color.TRANSPARENT);
           view.loadUrl("file:///android_asset/defaultadv.htm");
       }
   });
    
    }
  /**
   * Click handler for the year image: opens Monthlist and expects a result under request code 112.
   */
  public void onClick(View v)
  {
	
      Intent i = new Intent(MonthActivity_December.this, Monthlist.class); 
	  startActivityForResult(i,112);
  } 
  
  /**
   * Every startActivityForResult call from this activity also puts its request code in the
   * RequestCode extra, so the started screen can read it, e.g. 112 from onClick.
   */
  public void startActivityForResult(Intent intent, int requestCode) 
  {
	  intent.putExtra("RequestCode", requestCode);
	  super.startActivityForResult(intent, requestCode);
  }
/**
 * Any RESULT_OK closes this month page, whatever the request code; other results leave it open.
 */
protected void onActivityResult(int requestCode, int resultCode, Intent data)
{
   super.onActivityResult(requestCode, resultCode, data);
   if (resultCode == RESULT_OK)
   {
     finish();
           
   }
}
  /**
   * The zoomed picture is the ImageView's source drawable, or its background when it has no
   * source. The switch then maps the tapped view to a date id: dec_38 gives 1, dec_02 gives 30,
   * and so on; views mapped to -1 keep the dialog hidden and add no ID extra.
   */
  public void decOnClick(View v) 
  {
	  Drawable dr=((ImageView)v).getDrawable();
	  if(dr==null)
	  {
		  dr=((ImageView)v).getBackground(); 
	  }
	  
	if (zoomedImage != null) 
	{
		zoomedImage.setImageDrawable(dr);
	    // A new intent replaces the previous one on each tap, so the dialog opens the date that
	    // was tapped last.
	    tithi_banner = new Intent();
	    tithi_banner.putExtra("Month_id", month_id);
		tithi_banner.setClass(getApplicationContext(),TithiDisplay.class);
		int putExtraDateId=-1;
		switch (v.getId())
		{
			case R.id.dec_38:
                putExtraDateId=1;
				break;
			case R.id.dec_02:
				putExtraDateId=30;
				break;
			case R.id.dec_03:
				putExtraDateId=2;
                break;
			case R.id.dec_39:
				putExtraDateId=8;
                break;
			case R.id.dec_09:
				putExtraDateId=3;
				break;
			case R.id.dec_15:
				putExtraDateId=4;
				break;
			case R.id.dec_21:
				putExtraDateId=5;
				break;
			case R.id.dec_27:
				putExtraDateId=6;
				break;
			case R.id.dec_33:
				putExtraDateId=7;
				break;
			case R.id.dec_04:
				putExtraDateId=9;
				break;
			case R.id.dec_05:
				putExtraDateId=16;
				break;
			
			case R.id.dec_06:
				putExtraDateId=23;
				break;
			case R.id.dec_08:
				putExtraDateId=31;
				break;
			case R.id.dec_41:
				putExtraDateId=22;
				break;
			case R.id.dec_42:
				putExtraDateId=29;
				break;
			case R.id.dec_40:
				putExtraDateId=15;
				break;
			case R.id.dec_35:
				putExtraDateId=21;
				break;
			case R.id.dec_36:
				putExtraDateId=28;
				break;
			case R.id.dec_34:
				putExtraDateId=14;
				break;
			case R.id.dec_29:
				putExtraDateId=20;
				break;
			case R.id.dec_30:
				putExtraDateId=27;
				break;
			case R.id.dec_32:
				putExtraDateId=-1;
				break;
			case R.id.dec_28:
				putExtraDateId=13;
				break;
			case R.id.dec_26:
				putExtraDateId=-1;
				break;
			case R.id.dec_23:
				putExtraDateId=19;
				break;
			case R.id.dec_24:
				putExtraDateId=26;
				break;
			case R.id.dec_22:
				putExtraDateId=12;
				break;
			case R.id.dec_20:
				putExtraDateId=-1;
				break;
			case R.id.dec_17:
				putExtraDateId=18;
				break;
			case R.id.dec_18:
				putExtraDateId=25;
				break;
			case R.id.dec_16:
				putExtraDateId=11;
				break;
			case R.id.dec_14:
				putExtraDateId=-1;
				break;
			case R.id.dec_11:
				putExtraDateId=17;
				break;
			case R.id.dec_12:
				putExtraDateId=24;
				break;
			case R.id.dec_10:
				putExtraDateId=10;
				break;
			default:
				dateZoomDialog.dismiss();
				break;
		}
		// Only a mapped date shows the dialog: tapping dec_09 shows it and sets ID 3, while
		// tapping dec_32 leaves it closed.
		if(putExtraDateId!=-1)
	    {
	    	dateZoomDialog.show();	
	        tithi_banner.putExtra("ID", putExtraDateId);
	    }
	      
	    //Handle zoomedImage click
	    zoomedImage.setOnClickListener(new View.OnClickListener() 
	    {
		    public void onClick(View view) 
		    {
		    	dateZoomDialog.dismiss();
			    startActivity(tithi_banner);
		    }
	    });
	    
	
	}	
  }
  /**
   * Opens TithiDisplay at once with the fixed ID 335 and this month's id, without going through
   * the zoom dialog.
   */
  public void dec1onClick(View v) 
  {
	  int id=335;
      Intent tithi_banner = new Intent();
      tithi_banner.setClass(getApplicationContext(),TithiDisplay.class);
      tithi_banner.putExtra("ID", id);
      tithi_banner.putExtra("Month_id", month_id);
      startActivity(tithi_banner);
  }


@Override
public boolean onTouch(View v, MotionEvent event) 
{
	// On press the info image switches to its glow drawable and the layout starts spinning about
	// its centre; a 480 by 800 layout, for example, turns about (240, 400). PanchangActivity is
	// then started with the month id and this activity finishes.
	if (event.getAction() == MotionEvent.ACTION_DOWN)
	{
		img_i.setImageResource(R.drawable.iglow);
		
	   	float centerX = relative_layout.getWidth() / 2.0f;
		float centerY = relative_layout.getHeight() / 2.0f;
		Rotate3dAnimation rotation =new Rotate3dAnimation(0, 90, centerX, centerY, 310.0f, true);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(1));
		relative_layout.startAnimation(rotation);
		
		Intent i = new Intent(MonthActivity_December.this, PanchangActivity.class);   							
		i.putExtra("MONTH_ID", month_id);
		startActivity(i);
		
		finish();
	}
	if (event.getAction() == MotionEvent.ACTION_UP)
	{
		img_i.setImageResource(R.drawable.i);
	    	
	}
	
	return false;
}

/**
 * When the first rotation ends, this listener posts a SwapViews with the same position to the
 * layout's queue, so the second rotation starts after the current animation pass.
 */
private final class DisplayNextView implements Animation.AnimationListener 
{
    private final int mPosition;

    private DisplayNextView(int position) 
    {
        mPosition = position;
    }

    public void onAnimationStart(Animation animation) 
    {
    	
    }

    public void onAnimationEnd(Animation animation) 
    {
		relative_layout.post(new SwapViews(mPosition));
    }

    public void onAnimationRepeat(Animation animation) 
    {
    	
    }
}



private final class SwapViews implements Runnable 
{
    private final int mPosition;

    public SwapViews(int position) 
    {
        mPosition = position;
    }

    /**
     * Builds the follow-up rotation about the layout's current centre. Positions above -1 take the
     * 90 to 180 branch, and this file only ever passes 1.
     */
    public void run() 
    {
		final float centerX = relative_layout.getWidth()/ 2.0f;
		final float centerY = relative_layout.getHeight()/2.0f;
		Rotate3dAnimation rotation;
		if (mPosition > -1) 
		{
		   rotation =new Rotate3dAnimation(90, 180, centerX, centerY,310.0f, false);
		} 
		else 
		{
		    rotation =new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f,false);
	    }
	    rotation.setDuration(500);
	    rotation.setFillAfter(true);
	    relative_layout.startAnimation(rotation);
	    
    }
}



/**
 * Adds Previous month and Next month items to group 1 with orders 1 and 2; onOptionsItemSelected
 * handles their ids.
 */
public boolean onCreateOptionsMenu(Menu menu)
{
	
	super.onCreateOptionsMenu(menu);
	openOptionsMenu(); 
	menu.add(1, R.id.PreviousMonth, 1,"Previous month").setIcon(R.drawable.arrowleft);
	menu.add(1, R.id.NextMonth, 2,"Next month").setIcon(R.drawable.arrowright);
	menu.setGroupVisible (1,true);
    return true;
}
/**
 * Both items start the neighbouring month and finish this one, so months replace each other
 * instead of stacking. Other items do nothing but are still reported as handled.
 */
public boolean onOptionsItemSelected(MenuItem item)
{
	Intent i;
	switch (item.getItemId())
	{
		case R.id.PreviousMonth:
			i = new Intent(MonthActivity_December.this, MonthActivity_November.class);
			startActivity(i);
			finish();
			break;
		case R.id.NextMonth:
			i = new Intent(MonthActivity_December.this, MonthActivity_January.class);
			startActivity(i);
			finish();
			break;
	}
	return true;
}



class MyGestureDetector extends GestureDetector.SimpleOnGestureListener 
{

    /**
     * A drag more than SWIPE_MAX_OFF_PATH pixels up or down does nothing; otherwise only horizontal
     * speed matters. A velocityX below -300 pixels per second, a right-to-left
     * fling, opens January; one above 300 opens November. Anything in between, e.g. -250, does
     * nothing. Vertical speed is not checked.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY)
    {
        try 
        {
        	// A drag that strays more than SWIPE_MAX_OFF_PATH pixels up or down is a scroll, not a swipe.
        	if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
        		return false;
        	if (velocityX<-300 ) 
            {
        		Intent i=new Intent(MonthActivity_December.this,MonthActivity_January.class);
        		// The intent's own animation is turned off and replaced by
        		// overridePendingTransition, which has to follow startActivity to apply to this
        		// switch.
        		i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			    startActivity(i);
			    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			    finish();
            }
            else if (velocityX>300)
            {
            	Intent i = new Intent(MonthActivity_December.this, MonthActivity_November.class);
            	i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            	startActivity(i); 
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				finish(); 
            }
        } 
        catch (Exception e) 
        {
           e.printStackTrace();
        }
        return true;
    }

    /**
     * Returning true makes the scroll view's listener report ACTION_DOWN as handled, so later
     * events of the same gesture reach the detector and onFling can fire.
     */
    @Override
    public boolean onDown(MotionEvent e) 
    {
        return true;
    }
}

/**
 * Opens Reminders_View with reminder_id set to 1.
 */
public void reminderonClick(View view) 
{
	Intent i = new Intent(MonthActivity_December.this, Reminders_View.class);
	i.putExtra("reminder_id", 1);
	startActivity(i);
}

public void calmanaconClick(View view) {
	Intent i = new Intent(MonthActivity_December.this, Calmanac.class);
	startActivity(i);
}
public void mykalnirnayonClick(View view) 
{
	Intent i = new Intent(MonthActivity_December.this, Personalize.class);
	startActivity(i);
}

}

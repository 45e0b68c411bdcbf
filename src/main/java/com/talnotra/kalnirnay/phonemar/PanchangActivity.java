/*
 * Shows one month's image in one of three tabs (panchang, bhavishya, vivah), together with a month
 * banner and an advertisement web view. The month is kept in month_ID_IN_SET_GET, which is seeded
 * from the MONTH_ID intent extra through checkmonth and changed only through setMonth, which wraps
 * it into 1..12. The selected tab is kept in ImViewing. Arrow buttons and horizontal flings both
 * move the month, then refresh the banner and replay the current tab handler, so the same kind of
 * image is shown for the new month. Navigation handlers start other activities and finish this
 * one.
 */
package com.talnotra.kalnirnay.phonemar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class PanchangActivity extends Activity
{

	/**
	 * Raw month number from the launching intent. After onCreate it is not read again; the working
	 * month is month_ID_IN_SET_GET.
	 */
	int MONTH_ID = 0;
	/**
	 * Current month, 1 to 12 once set. It stays 0 when no valid MONTH_ID extra arrives, and every
	 * month switch here then falls to its default branch, so December is shown.
	 */
	int month_ID_IN_SET_GET=0;
	Button tabPanchang;
	Button tabBhavishya;
	Button tabVivah;
	RelativeLayout relativelayout;
	ImageView banner;
	ImageView iv;
	/**
	 * Selected tab: 1 is panchang, 2 is bhavishya and 3 is vivah. It starts at 1 and is kept
	 * across month changes, so the arrows redraw the same tab.
	 */
	private int ImViewing=1;
	WebView mWebView;

	public void nextMonth() {}

	public void prevMonth() {}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.panchangbv);
		getWindow().setWindowAnimations(1);
		
		/*=============RelativeLayout Animation==============*/
		relativelayout = (RelativeLayout) findViewById(R.id.sa);
		/*--------------banner image view-----------*/
		banner = (ImageView) findViewById(R.id.janmonth);

		/*---------------get value of Month in MONTH_ID-------------------*/
		Bundle bundle_Panchang = getIntent().getExtras();
		iv = (ImageView) findViewById(R.id.panchangimage);
		// Without extras the month stays 0, so the first images drawn are December's.
		if (bundle_Panchang != null)
		{
			MONTH_ID = bundle_Panchang.getInt("MONTH_ID");
			// checkmonth ignores values outside 1..12, so a missing key (getInt gives 0) or a
			// value such as 13 leaves the month at 0.
			checkmonth(MONTH_ID);
		}
		/*----------------initially show a Month's Panchang image-------*/
		showImage(ImViewing);
		// Like showImage just above, the banner is picked from getMonth(), so both calls must come
		// after the month is taken from the extras.
		banner_image();

		/*--------------------Buttons are Defined----------------------*/
		tabPanchang = (Button) findViewById(R.id.panchang);
		// Panchang starts blue and the other two gray, matching the initial ImViewing of 1.
		tabPanchang.setBackgroundResource(R.drawable.blue_button);
		tabBhavishya = (Button) findViewById(R.id.bhavishya);
		tabBhavishya.setBackgroundResource(R.drawable.gray_button);
		tabVivah = (Button) findViewById(R.id.vivahmuhurta);
		tabVivah.setBackgroundResource(R.drawable.gray_button);
		
		tabBhavishya.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				bhavonClick();
			}
		});
		
		tabPanchang.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				panchangOnClick();
			}
		});
		
		tabVivah.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				vivahonClick();
			}
		});
		
		/*------------------ Handling Gesture for Swapping Images------------*/
		gestureDetector			= new GestureDetector(this, new MyGestureDetector());
		View mainview			= findViewById(R.id.scroll);
		
		mainview.setOnTouchListener(new View.OnTouchListener()
		{

			public boolean onTouch(View v, MotionEvent event)
			{
				// The detector's result is returned, so a touch counts as consumed only when the
				// detector reports handling it.
				return gestureDetector.onTouchEvent(event);
			}
		});
		
		mWebView = (WebView) findViewById(R.id.advertise);
		
		// A result of 1 from NetworkState.checkNetwork loads the remote ad URL; any other result
		// loads the bundled page from the app's assets.
		if(NetworkState.checkNetwork(this)==1){
			mWebView.loadUrl(getString(R.string.advertiseurl2));
		} else {
			mWebView.loadUrl("file:///android_asset/defaultadv.htm");
		}
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		// If loading fails, the view turns transparent and falls back to the bundled asset page.
		mWebView.setWebViewClient(new WebViewClient() {
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
	            view.setBackgroundColor(Color.TRANSPARENT);
	            mWebView.loadUrl("file:///android_asset/defaultadv.htm");
	        }
		});
	}

	/*---------------onClickhome takes user on Respective Activity----------*/
	public void onClickhome(View v)
	{
		Intent i;
		// Months 1 to 11 map to their own activities; December and the unset month 0 both take the
		// default branch.
		switch (getMonth())
		{
			case 1:
				i = new Intent(getApplicationContext(),MonthActivity_January.class);
				break;
			case 2:
				i = new Intent(getApplicationContext(),MonthActivity_February.class);
				break;
			case 3:
				i = new Intent(getApplicationContext(),MonthActivity_March.class);
				break;
			case 4:
				i = new Intent(getApplicationContext(),MonthActivity_April.class);
				break;
			case 5:
				i = new Intent(getApplicationContext(),MonthActivity_May.class);
				break;
			case 6:
				i = new Intent(getApplicationContext(),MonthActivity_June.class);
				break;
			case 7:
				i = new Intent(getApplicationContext(),MonthActivity_July.class);
				break;
			case 8:
				i = new Intent(getApplicationContext(),MonthActivity_August.class);
				break;
			case 9:
				i = new Intent(getApplicationContext(),MonthActivity_September.class);
				break;
			case 10:
				i = new Intent(getApplicationContext(),MonthActivity_October.class);
				break;
			case 11:
				i = new Intent(getApplicationContext(),MonthActivity_November.class);
				break;
			default:
				i = new Intent(getApplicationContext(),MonthActivity_December.class);
		}
		// finish() only marks this activity to close, so startActivity on the next line still
		// runs.
		finish();
		startActivity(i);
	}

	/*-----------------Method to set Panchang,Bhavishya,Vivah Images------ --*/
	public void showImage(int reqCode)
	{
		// reqCode picks the image set (1 panchang, 2 bhavishya, 3 vivah), then the month picks the
		// drawable within that set, with month 0 falling to December.
		int drawableresId = -1;
		if (reqCode == 1)
		{
			switch (getMonth())
			{
				case 1:
					drawableresId = R.drawable.janpanchang;
					break;
				case 2:
					drawableresId = R.drawable.febpanchang;
					break;
				case 3:
					drawableresId = R.drawable.marpanchang;
					break;
				case 4:
					drawableresId = R.drawable.aprpanchang;
					break;
				case 5:
					drawableresId = R.drawable.maypanchang;
					break;
				case 6:
					drawableresId = R.drawable.junpanchang;
					break;
				case 7:
					drawableresId = R.drawable.julpanchang;
					break;
				case 8:
					drawableresId = R.drawable.augpanchang;
					break;
				case 9:
					drawableresId = R.drawable.septpanchang;
					break;
				case 10:
					drawableresId = R.drawable.octpanchang;
					break;
				case 11:
					drawableresId = R.drawable.novpanchang;
					break;
				default:
					drawableresId = R.drawable.decpanchang;
			}
		}
		else if (reqCode == 2)	{
			switch (getMonth())
			{
				case 1:
					drawableresId = R.drawable.janbhavishya;
					break;
				case 2:
					drawableresId = R.drawable.febbhavishya;
					break;
				case 3:
					drawableresId = R.drawable.marbhavishya;
					break;
				case 4:
					drawableresId = R.drawable.aprbhavishya;
					break;
				case 5:
					drawableresId = R.drawable.maybhavishya;
					break;
				case 6:
					drawableresId = R.drawable.junbhavishya;
					break;
				case 7:
					drawableresId = R.drawable.julbhavishya;
					break;
				case 8:
					drawableresId = R.drawable.augbhavishya;
					break;
				case 9:
					drawableresId = R.drawable.sepbhavishya;
					break;
				case 10:
					drawableresId = R.drawable.octbhavishya;
					break;
				case 11:
					drawableresId = R.drawable.novbhavishya;
					break;
				default:
					drawableresId = R.drawable.decbhavishya;
			}
		} else if (reqCode == 3) {
			switch (getMonth())
			{
				case 1:
					drawableresId = R.drawable.janvivah;
					break;
				case 2:
					drawableresId = R.drawable.febvivah;
					break;
				case 3:
					drawableresId = R.drawable.marvivah;
					break;
				case 4:
					drawableresId = R.drawable.aprvivah;
					break;
				case 5:
					drawableresId = R.drawable.mayvivah;
					break;
				case 6:
					drawableresId = R.drawable.junvivah;
					break;
				case 7:
					drawableresId = R.drawable.julvivah;
					break;
				case 8:
					drawableresId = R.drawable.augvivah;
					break;
				case 9:
					drawableresId = R.drawable.sepvivah;
					break;
				case 10:
					drawableresId = R.drawable.octvivah;
					break;
				case 11:
					drawableresId = R.drawable.novvivah;
					break;
				default:
					drawableresId = R.drawable.decvivah;
			}
		}
		
		// Before the new image is set, a bitmap held as the view's foreground drawable is recycled
		// to free its memory. The cast requires that drawable to be a BitmapDrawable. The new
		// image itself goes on the background through setBackgroundResource.
		Drawable toRecycle = iv.getDrawable();
		/*----------clear the memory-----------------*/
		if(toRecycle!=null) {
			((BitmapDrawable) iv.getDrawable()).getBitmap().recycle();
		}
		iv.setBackgroundResource(drawableresId);
	}

	public void panchangOnClick()
	{
		// Each tab handler sets ImViewing, colours its own button blue and the other two gray,
		// then redraws through showImage. The arrow handlers reuse these handlers to refresh the
		// image.
		ImViewing = 1;
		tabPanchang.setBackgroundResource(R.drawable.blue_button);
		tabBhavishya.setBackgroundResource(R.drawable.gray_button);
		tabVivah.setBackgroundResource(R.drawable.gray_button);
		showImage(ImViewing);
	}

	public void bhavonClick()
	{
		ImViewing = 2;
		tabPanchang.setBackgroundResource(R.drawable.gray_button);
		tabBhavishya.setBackgroundResource(R.drawable.blue_button);
		tabVivah.setBackgroundResource(R.drawable.gray_button);
		showImage(ImViewing);
	}

	public void vivahonClick()
	{
		ImViewing = 3;
		tabPanchang.setBackgroundResource(R.drawable.gray_button);
		tabBhavishya.setBackgroundResource(R.drawable.gray_button);
		tabVivah.setBackgroundResource(R.drawable.blue_button);
		showImage(ImViewing);
	}

	/*----------------Previous month's Panchang-----------------------*/
	public void leftarrow_in_Panchang_onClick(View v)
	{
		// Wraps backwards, so January goes to 12. A month of 0 matches neither test and stays 0,
		// so December stays shown.
		if (getMonth() == 1)
		{
			setMonth(12);
		}
		else if (getMonth() > 1)
		{
			setMonth(getMonth() - 1);
		}
		
		banner_image();
		
		// Replaying the tab handler redraws the image for the new month and reapplies the tab
		// colours.
		switch (ImViewing)
		{
			case 1 : panchangOnClick();
				break;
			case 2: bhavonClick();
					break;
			case 3 : vivahonClick();
				break;
		}
	}

	/*----------------Next month's Panchang-----------------------*/
	public void rightarrow_in_Panchang_onClick(View v)	{

		// Wraps forwards: 11 goes to 12, 12 goes to 1, and an unset 0 moves to 1.
		if (getMonth() < 12) {
			setMonth(getMonth() + 1);
		}
		else if (getMonth() == 12) {
			setMonth(1);
		}
		
		banner_image();
		
		switch (ImViewing)
		{
			case 1 : panchangOnClick();
				break;
			case 2: bhavonClick();
					break;
			case 3 : vivahonClick();
				break;
		}
	
	}

	/*-----------------banner image according to month------------------*/
	private void banner_image() {

		// Uses the same month mapping as showImage, so month 0 shows the December banner.
		int drawableresId;
		switch (getMonth())
		{
			case 1:
				drawableresId = R.drawable.janbanner;
				break;
			case 2:
				drawableresId = R.drawable.febbanner;
				break;
			case 3:
				drawableresId = R.drawable.marbanner;
				break;
			case 4:
				drawableresId = R.drawable.aprbanner;
				break;
			case 5:
				drawableresId = R.drawable.maybanner;
				break;
			case 6:
				drawableresId = R.drawable.junbanner;
				break;
			case 7:
				drawableresId = R.drawable.julbanner;
				break;
			case 8:
				drawableresId = R.drawable.augbanner;
				break;
			case 9:
				drawableresId = R.drawable.sepbanner;
				break;
			case 10:
				drawableresId = R.drawable.octbanner;
				break;
			case 11:
				drawableresId = R.drawable.novbanner;
				break;
			default:
				drawableresId = R.drawable.decbanner;
		}
		banner.setBackgroundResource(drawableresId);
	}

	/*--------set Month value according to integer passed to Activity-------*/
	public void checkmonth(int month_id) {
		// Only 1 to 12 are accepted, and each is passed unchanged to setMonth. Any other value
		// leaves the month as it was.
		if (month_id ==  1) 		setMonth(1);
		else if (month_id ==  2)	setMonth(2);
		else if (month_id ==  3)	setMonth(3);
		else if (month_id ==  4)	setMonth(4);
		else if (month_id ==  5)	setMonth(5);
		else if (month_id ==  6)	setMonth(6);
		else if (month_id ==  7)	setMonth(7);
		else if (month_id ==  8)	setMonth(8);
		else if (month_id ==  9)	setMonth(9);
		else if (month_id == 10)	setMonth(10);
		else if (month_id == 11)	setMonth(11);
		else if (month_id == 12)	setMonth(12);
	}

	/*-----------------------set current month----------------------*/
	private void setMonth(int i) {
		// Out-of-range values wrap: setMonth(0) stores 12 and setMonth(13) stores 1, while values
		// 1 to 12 are stored as given.
		if (i < 1)  i = 12;
		month_ID_IN_SET_GET = i > 12 ? 1: i;
	}

	/*-----------------------Get Current Month----------------------*/
	public int getMonth() {
		return month_ID_IN_SET_GET;
	}

	/*--------------Takes user on home Activity-----------------*/
	public void homeonClick(View v) {
		// Opens the activity for the current month. With month 0 no branch matches, so nothing is
		// started and only the final finish runs.
		if (getMonth() == 1) {
			Intent i = new Intent(this, MonthActivity_January.class);
			startActivity(i);
		} 
		else if (getMonth() == 2) {
			Intent i = new Intent(this, MonthActivity_February.class);
			startActivity(i);
			finish();
		} 
		else if (getMonth() == 3) {
			Intent i = new Intent(this, MonthActivity_March.class);
			startActivity(i);
		} 
		else if (getMonth() == 4) { 
			Intent i = new Intent(this, MonthActivity_April.class);
			startActivity(i);
			finish();
		} 
		else if (getMonth() == 5) {
			Intent i = new Intent(this, MonthActivity_May.class);
			startActivity(i);
		} 
		else if (getMonth() == 6) {
			Intent i = new Intent(this, MonthActivity_June.class);
			startActivity(i);
		} 
		else if (getMonth() == 7) {
			Intent i = new Intent(this, MonthActivity_July.class);
			startActivity(i);
		} 
		else if (getMonth() == 8) {
			Intent i = new Intent(this, MonthActivity_August.class);
			startActivity(i);
		} 
		else if (getMonth() == 9) {
			Intent i = new Intent(this, MonthActivity_September.class);
			startActivity(i);
		} 
		else if (getMonth() == 10) {
			Intent i = new Intent(this, MonthActivity_October.class);
			startActivity(i);
		} 
		else if (getMonth() == 11) {
			Intent i = new Intent(this, MonthActivity_November.class);
			startActivity(i);
		} 
		else if (getMonth() == 12) {
			Intent i = new Intent(this, MonthActivity_December.class);
			startActivity(i);
		}

		finish();

	}

	/*--------------Takes user on reminder Activity-----------------*/
	public void reminderonClick(View v) {
		Intent i = new Intent(this, Reminders_View.class);
		// Passes reminder_id 1 to Reminders_View before closing this screen.
		i.putExtra("reminder_id", 1);
		startActivity(i);
		finish();
	}

	/*--------------Takes user on calmanac Activity-----------------*/
	public void calmanaconClick(View v) {
		Intent i = new Intent(this, Calmanac.class);
		startActivity(i);
		finish();
	}

	/*--------------Takes user on Personalize Activity-----------------*/
	public void mykalnirnayonClick(View v) {
		Intent i = new Intent(this, Personalize.class);
		startActivity(i);
		finish();
	}

	/**
	 * When the animation ends, this listener posts a SwapViews for the stored position to the
	 * layout's message queue. The rotation that SwapViews builds therefore runs on the UI thread
	 * after the current animation finishes.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		private final int mPosition;
		private DisplayNextView(int position) {    mPosition = position;        }
		public void onAnimationStart(Animation animation) { }
		public void onAnimationEnd(Animation animation)	  {  relativelayout.post(new SwapViews(mPosition));  }
		public void onAnimationRepeat(Animation animation) { }
	}

	private GestureDetector	gestureDetector;
	/**
	 * A fling counts as a month change only if it covers more than 120 pixels horizontally and its
	 * horizontal speed exceeds 200 pixels per second.
	 */
	private static final int	SWIPE_MIN_DISTANCE	= 120;
	private static final int	SWIPE_THRESHOLD_VELOCITY	= 200;
	
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			try
			{
				// For example, a fling that goes down at x 400 and up at x 250 with velocityX -800
				// gives 150 > 120 and 800 > 200, so the next month is shown. A left-to-right fling
				// shows the previous month.
				if (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY
						&& e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE)
				{
					// The arrow handlers do not use their View argument, so a fresh View is passed
					// only to satisfy the signature.
					rightarrow_in_Panchang_onClick(new View(PanchangActivity.this));
				}
				else if (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY
						&& e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE)
				{
					leftarrow_in_Panchang_onClick(new View(PanchangActivity.this));
				}
			}				          
			catch (Exception e)
			{
				// Exceptions while changing month are printed and swallowed, and true is returned
				// for every fling, whether handled or not.
				e.printStackTrace();
			}
			return true;
		}
	}

	private final class SwapViews implements Runnable
	{
		private final int	mPosition;
		public SwapViews(int position)		{			mPosition = position;		}
		public void run()
		{
			// The rotation pivots on the layout's centre; for example, a 480 by 800 layout turns
			// about (240, 400).
			final float centerX = relativelayout.getWidth() / 2.0f;
			final float centerY = relativelayout.getHeight() / 2.0f;
			Rotate3dAnimation rotation;
			// A non-negative position gives an end value of 180 and a negative one gives 0. Both
			// start from 90 and run for 100 ms, and setFillAfter keeps the end state.
			if (mPosition > -1)	{
				rotation = new Rotate3dAnimation(90, 180, centerX, centerY,310.0f, false);
			}
			else {
				rotation = new Rotate3dAnimation(90, 0, centerX, centerY,310.0f, false);
			}
			rotation.setDuration(100);
			rotation.setFillAfter(true);
			relativelayout.startAnimation(rotation);
		}
	}

}

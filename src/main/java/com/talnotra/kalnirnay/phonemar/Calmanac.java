/*
 * Hosts a screen of event-category buttons, a month/year pair of toggles and a banner web view.
 * onCreate wires the toggles so that a click keeps the clicked one checked and highlighted, and
 * fills the banner from a remote URL or a bundled page. Each category handler puts an integer code
 * in the "all" extra and starts AllEventsActivity, and most of them also send the month toggle
 * state. The remaining handlers replace this screen with the month, reminders or personalize
 * screens.
 */
package com.talnotra.kalnirnay.phonemar;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ToggleButton;

import java.util.Calendar;

public class Calmanac extends Activity 
{

	/**
	 * Set to the code of the last category clicked, 1 to 6, just before it is put in the intent's
	 * "all" extra.
	 */
	int alle;
	WebView mWebView;
	int id=1;
	ToggleButton viewByToggleMonth;
	ToggleButton viewByToggleYear;
	
	DataBaseHelper dbc = new DataBaseHelper(this);
    SQLiteDatabase sqldb = null;
    
    /**
     * Compared with the device's current year in homeonClick to choose which month screen opens
     * first.
     */
    int CURRENT_YEAR=2012;
    
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event);
		viewByToggleMonth=(ToggleButton) findViewById(R.id.viewbyToggleMonth);
		viewByToggleYear=(ToggleButton) findViewById(R.id.viewbyToggleYear);
		viewByToggleMonth.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// If the click left the month toggle unchecked, it is checked again, so clicking
				// the active toggle cannot leave both off; checking it clears the year toggle.
				boolean ifOn=viewByToggleMonth.isChecked();
				if(ifOn)
					viewByToggleYear.setChecked(false);
				else
					viewByToggleMonth.setChecked(true);
				
				viewByToggleMonth.setBackgroundResource(R.drawable.blue_background);
				viewByToggleYear.setBackgroundResource(R.drawable.gray_background);
			}
		});
		viewByToggleYear.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Mirror of the month listener: after its click the year toggle stays checked and
				// the month toggle is cleared.
				boolean ifOn=viewByToggleYear.isChecked();
				if(ifOn)
					viewByToggleMonth.setChecked(false);
				else
					viewByToggleYear.setChecked(true);
				
				viewByToggleYear.setBackgroundResource(R.drawable.blue_background);
				viewByToggleMonth.setBackgroundResource(R.drawable.gray_background);
			}
		});
		
		mWebView = (WebView) findViewById(R.id.advertise);
		// Only a result of 1 from the network check loads the remote banner; any other value shows
		// the bundled default page.
		if(NetworkState.checkNetwork(this)==1)
		{
			mWebView.loadUrl(getString(R.string.advertiseurl3));
		}
		else
			mWebView.loadUrl("file:///android_asset/defaultadv.htm");
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		// On a load error the banner turns transparent and falls back to the bundled page, so a
		// failed remote load still shows content.
		mWebView.setWebViewClient(new WebViewClient() {  
	        @Override
	        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {  
	            super.onReceivedError(view, errorCode, description, failingUrl);
	            view.setBackgroundColor(Color.TRANSPARENT);
	            mWebView.loadUrl("file:///android_asset/defaultadv.htm");
	        }  
	    });
	}
	
	
	public void alleventsonClick(View v)
	{
		alle=1;
		Intent i=new Intent(this,AllEventsActivity.class);	
		// Sends true when the month toggle is checked and false when the year toggle is, since the
		// listeners keep exactly one checked after a click.
		i.putExtra("ViewByToggle",viewByToggleMonth.isChecked());
		i.putExtra("all",alle);
		startActivity(i);
	}
	public void indfestonClick(View v)
	{
		alle=2;
		Intent i=new Intent(this,AllEventsActivity.class);	
		i.putExtra("ViewByToggle",viewByToggleMonth.isChecked());
		i.putExtra("all",alle);
		startActivity(i);
	}
	public void indholionClick(View v)
	{
		alle=3;
		Intent i=new Intent(this,AllEventsActivity.class);	
		i.putExtra("ViewByToggle",viewByToggleMonth.isChecked());
		i.putExtra("all",alle);
		startActivity(i);
	}
	public void amriholionClick(View v)
	{
		alle=4;
		Intent i=new Intent(this,AllEventsActivity.class);	
		i.putExtra("ViewByToggle",viewByToggleMonth.isChecked());
		i.putExtra("all",alle);
		startActivity(i);
	}
	public void euroholionClick(View v)
	{
		alle=5;
		Intent i=new Intent(this,AllEventsActivity.class);	
		i.putExtra("ViewByToggle",viewByToggleMonth.isChecked());
		i.putExtra("all",alle);
		startActivity(i);
	}
	
	public void calmanaconClick(View v)
	{
	}
	public void nextyfestonClick(View v)
	{
		// Unlike the other category handlers, this one sends only the "all" code, 6, and no toggle
		// state.
		alle=6;
		Intent i=new Intent(this,AllEventsActivity.class);	
		i.putExtra("all",alle);
		startActivity(i);
	}
	public void homeonClick(View v)
	{
		Intent i=null;
		Calendar calender = Calendar.getInstance();
		// Date.getMonth gives 0 for January through 11 for December, matching the cases below. For
		// example, a date in March of CURRENT_YEAR gives 2 and opens the March screen, while any
		// date in another year opens January.
		int month =calender.getTime().getMonth();
		// Outside the calendar's year, start from January
		{
			int year = calender.get(Calendar.YEAR);
			if(year!=CURRENT_YEAR)
				month=0;
		}
		
		switch(month)
		{
		case 0:i=new Intent(getApplicationContext(), MonthActivity_January.class);break;
		case 1:i=new Intent(getApplicationContext(), MonthActivity_February.class);break;
		case 2:i=new Intent(getApplicationContext(), MonthActivity_March.class);break;
		case 3:i=new Intent(getApplicationContext(), MonthActivity_April.class);break;
		case 4:i=new Intent(getApplicationContext(), MonthActivity_May.class);break;
		case 5:i=new Intent(getApplicationContext(), MonthActivity_June.class);break;
		case 6:i=new Intent(getApplicationContext(), MonthActivity_July.class);break;
		case 7:i=new Intent(getApplicationContext(), MonthActivity_August.class);break;
		case 8:i=new Intent(getApplicationContext(), MonthActivity_September.class);break;
		case 9:i=new Intent(getApplicationContext(), MonthActivity_October.class);break;
		case 10:i=new Intent(getApplicationContext(), MonthActivity_November.class);break;
		case 11:i=new Intent(getApplicationContext(), MonthActivity_December.class);break;
		default:i=new Intent(getApplicationContext(), MonthActivity_January.class);
		}
	
		// CLEAR_TOP reuses an existing month screen in the task and closes the screens above it;
		// the zoom animations set after startActivity apply to this switch.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();
		startActivity(i);
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}
		
		public void reminderonClick(View v)
		{
			// Each of these two handlers opens its screen with CLEAR_TOP and then finishes this
			// one, so pressing back does not return here.
			Intent i=new Intent(this,Reminders_View.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}
		public void mykalnirnayonClick(View v)
		{
			Intent i=new Intent(this,Personalize.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}

}

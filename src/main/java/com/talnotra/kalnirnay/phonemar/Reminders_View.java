/*
 * Lists events whose reminder flag is set, under today, past or upcoming tabs, and lets the user
 * remove a reminder from any listed row. onCreate reads the version year from usersettings and
 * then shows the today tab. Each tab handler clears the list, builds a SQL query from the current
 * date, and passes it to setListView, which adds one row view per event. Each row view takes the
 * event's rowid as its view id. A long press saves that id, and cancelReminders clears the flag,
 * cancels the matching alarm, and reloads whichever tab todayPastOrUp records.
 */
package com.talnotra.kalnirnay.phonemar;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

public class Reminders_View extends Activity implements View.OnClickListener
{
   /**
    * All methods share a single helper and a single sqldb field; each list load opens the
    * connection again and the tab handlers close it afterwards.
    */
   DataBaseHelper dbc=new DataBaseHelper(this);
   	SQLiteDatabase sqldb;
   ListView notepadLV=null;
   String date,day,date_name,event_en,event_mar;
   Button todayIV,pastIV,upcomingIV;
   
   String TAG="ReminderView";
   String noteToDelete="";
   LinearLayout listTable;
   WebView mWebView;
   Typeface marathiTF;
   String tag="Reminders_View";
   /**
    * Holds 1 until setVersionYear reads the stored value, so before that read any real year
    * compares as later than the version year.
    */
   int VERSION_YEAR=1;
   int fontSize;
   /**
    * Read by cancelReminders to decide which tab to reload after a removal.
    */
   int todayPastOrUp=1;//today (by default),past=0,upcoming=2
   int index,llHorizontalsId=0;
   /**
    * Used only by homeonClick, to decide whether the current month or January is opened.
    */
   int CURRENT_YEAR=2012;
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remindersview);
		
		todayIV=(Button)findViewById(R.id.today);
		pastIV=(Button)findViewById(R.id.past);
		upcomingIV=(Button)findViewById(R.id.upcoming);
		listTable=(LinearLayout)findViewById(R.id.ListTable);
		// The Marathi typeface is loaded once and applied to both text lines of every row.
		marathiTF=Typeface.createFromAsset(getAssets(),"kiran.ttf");
		mWebView=(WebView)findViewById(R.id.advertise);
		
		
		//setting advertisement
		if(NetworkState.checkNetwork(this)==1)
		   mWebView.loadUrl(this.getString(R.string.advertiseurl4));
		else
		   mWebView.loadUrl("file:///android_asset/defaultadv.htm");
		
		 //Setting text size
		 MyPersistentData data=new MyPersistentData(getApplicationContext());
		 // fontSize sets the date line of each row; the event line uses fontSize-2.
		 fontSize=data.getFontSize();
		 mWebView.setVerticalScrollBarEnabled(false);
		 mWebView.setHorizontalScrollBarEnabled(false);
		 // If the advert page fails to load, the view turns transparent and loads the bundled
		 // default page instead.
		 mWebView.setWebViewClient(new WebViewClient() 
		 {
			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) 
			{
				super.onReceivedError(view, errorCode, description, failingUrl);
				view.setBackgroundColor(Color.TRANSPARENT);
				mWebView.loadUrl("file:///android_asset/defaultadv.htm");
			}
		});
		 
		
		// This connection is the one setVersionYear reads from and closes in its finally block.
		sqldb=dbc.openDataBase();
		//to retrieve the user settings
		
		 setVersionYear();   
		
		 todayonClick(new View(this));//call today on click by  default
	}
	
	
	public void setVersionYear()
	{
	  //to retrieve the user settings  
		  try 
		  {
			 if(sqldb.isOpen()) 
			 {	 
			  // Only the first row of usersettings is read. If the table is empty, getInt throws,
			  // the exception is printed, and VERSION_YEAR stays 1.
			  Cursor c1=sqldb.rawQuery("select version_year from usersettings", null);
			  c1.moveToFirst();
			  VERSION_YEAR=c1.getInt(0);
			  c1.close();
	          
			 } 
		 }
		 catch(Exception ex)
		 {
			 ex.printStackTrace();
		 }
		finally
		{
		   if(sqldb.isOpen())	
		     sqldb.close();
		}
	}
	
	
	
	
	
	/**
	 * Takes a complete SQL query whose columns are date, day, date_name, event_en, event_mar and
	 * rowid, in that order, and appends one row view per result to listTable. It does not clear
	 * the list, so callers must call removeAllViews first.
	 */
	public   void setListView(String reminderQuery)
	  {
		 // This is a reference comparison, so only the empty literal that pastonClick and
		 // upcomingonClick assign leads to the larger no-records message.
		 if(reminderQuery=="")
		 {
			 showNoRecordsMessage();
		 }
		 else
		  {
		   int theReminderHour,theReminderminute;
		   sqldb=dbc.openDataBase();
		   if(sqldb.isOpen())
		   {
			Cursor reminderCursor=sqldb.rawQuery(reminderQuery,null);
			
			// With no results the message row is added, but the method carries on; the settings
			// query still runs and the loop below adds nothing.
			if(reminderCursor.getCount()==0)
		    {  
			    LinearLayout llHorizontal;
				LinearLayout.LayoutParams lpm=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);                
				llHorizontal=new LinearLayout(this);
				llHorizontal.setLayoutParams(lpm);
				
				LinearLayout.LayoutParams lpm1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				TextView tvNotFound=new TextView(this);
				tvNotFound.setLayoutParams(lpm1);
				tvNotFound.setTextSize(fontSize);
				tvNotFound.setText("No Reminders Found...");
				llHorizontal.addView(tvNotFound);
				
				listTable.addView(llHorizontal);
			}
			
				 // Every row shows the same reminder time, taken from the first settings row
				 // rather than from the event.
				 Cursor userSettings=sqldb.rawQuery("select reminder_hr,reminder_min from usersettings", null);
				 userSettings.moveToFirst();
				 theReminderHour=userSettings.getInt(0);
				 theReminderminute=userSettings.getInt(1);
				 userSettings.close();
				 index=1000;
				reminderCursor.moveToFirst();
			
			    // The cursor indexes below rely on the column order of the caller's select list.
			    while(!(reminderCursor.isAfterLast()))
			    {
					 date=reminderCursor.getString(0);
					 day=reminderCursor.getString(1);
					 date_name=reminderCursor.getString(2);
					 event_en=reminderCursor.getString(3);
					 event_mar=reminderCursor.getString(4);
					 llHorizontalsId=reminderCursor.getInt(5);
					 
					   //defining layout parameters
					   ViewGroup.LayoutParams lpm=new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);                
					   LinearLayout llHorizontal=new LinearLayout(this);
					   LinearLayout listItemLinear=new LinearLayout(this);
					   
					   
					   LinearLayout.LayoutParams lpm1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					   llHorizontal.setLayoutParams(lpm1);
					   
					   LayoutParams lpmFromLLH=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					   listItemLinear.setLayoutParams(lpmFromLLH);
					   
					   //transving the parameters to horizontal linear layout
					   llHorizontal.setOrientation(LinearLayout.HORIZONTAL);
					   listItemLinear.setOrientation(LinearLayout.VERTICAL);
				   	   ImageView reminderIV=new ImageView(this);
					   TextView tvBold=new TextView(this);
				       TextView tvEvent=new TextView(this);
					
					   // The icon is a fixed 30 by 30 pixels, whatever the font size.
					   ViewGroup.LayoutParams lpmforIcon=new LayoutParams(30,30);
					   reminderIV.setLayoutParams(lpmforIcon);
					   reminderIV.setImageResource(R.drawable.remindericon);
					
					   LinearLayout.LayoutParams lpmforTV=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					    LinearLayout.LayoutParams lpmforTV1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);   
					    lpmforTV.setMargins(10,10,0,0);
					    lpmforTV1.setMargins(10, 10, 0, 10);
					    tvBold.setLayoutParams(lpmforTV);
					    tvEvent.setLayoutParams(lpmforTV1);
					
					     //adjusting minutes          
					      String  theMinute=""+theReminderminute;
					      // Only the minute is padded, so 9 hours and 5 minutes prints as 9.05,
					      // while the hour is never padded.
					      if(theReminderminute<=9)
				        	 theMinute="0"+theReminderminute;
				          else
						    theMinute=""+theReminderminute;
				    
					    tvBold.setText(day+", "+date_name+" , "+theReminderHour+"."+theMinute);
					    tvEvent.setText(event_mar);
					
					
					    //setting typefaces
					    tvBold.setTypeface(marathiTF);
					    tvEvent.setTypeface(marathiTF);
					
					   tvBold.setTextSize(fontSize);
					   tvEvent.setTextSize(fontSize-2);
				      
					   tvBold.setTextColor(Color.BLACK);
					   tvEvent.setTextColor(Color.BLACK);
				      
					   listItemLinear.addView(tvBold);
					   listItemLinear.addView(tvEvent);
				      
					   llHorizontal.addView(reminderIV);
				       llHorizontal.addView(listItemLinear);
					
					   llHorizontal.setBackgroundResource(R.drawable.listbackground);
					   listTable.addView(llHorizontal);
					
					   // The events rowid becomes the view id, which is how onCreateContextMenu
					   // learns which event was long-pressed.
					   llHorizontal.setId(llHorizontalsId);
					 
					   registerForContextMenu(llHorizontal);
			    
			      reminderCursor.moveToNext();
			      index++;
			     }
			    reminderCursor.close();
		   }
		  }
	  }
	
	private void showNoRecordsMessage()
    {
	    LinearLayout llHorizontal=new LinearLayout(this);
		LinearLayout.LayoutParams lpm=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    llHorizontal.setLayoutParams(lpm);
	    
	 	LinearLayout.LayoutParams lpm1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView tvNotFound=new TextView(this);
		tvNotFound.setLayoutParams(lpm1);
		tvNotFound.setTextSize(25);
		tvNotFound.setText("No Reminders Found...");
		llHorizontal.addView(tvNotFound);
	   
		listTable.addView(llHorizontal);
	   
    }
	
	
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		// The pressed row's id overwrites llHorizontalsId, the same field the list loop used, and
		// onContextItemSelected reads it next.
		llHorizontalsId=v.getId();
		menu.setHeaderTitle("Kalnirnay");
		menu.add(0,0,0,"Remove this reminder");
	}
	
	
	/**
	 * Any item selected removes the reminder; the menu has only one item, so the item is not
	 * checked.
	 */
	public boolean onContextItemSelected(MenuItem menuItem)
	{
		try
		{	
			cancelReminders(llHorizontalsId);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
        
		return false;
        
	}
	
	
	public void onClick(View v)
	{
    }
	
	
	
	
	public void cancelReminders(int rowid) throws Exception
	 {
    	  Toast.makeText(getApplicationContext(),"Cancelling Reminders...",Toast.LENGTH_SHORT).show();
          // The update applies only while the connection is open, but the alarm below is cancelled
          // either way.
          sqldb=dbc.openDataBase();
          if(sqldb.isOpen())
            sqldb.execSQL("update events set reminderset=0 where rowid ="+rowid);
            
        	
            // A PendingIntent matches an earlier one only when both the request code and the
            // intent match. So the alarm is cancelled only if it was set for AlarmReceiver with
            // the event's rowid as its request code.
            int requestCode=rowid;
	    	Intent alarmIntent=new Intent(getApplicationContext(),AlarmReceiver.class);
	    	PendingIntent senderPI=PendingIntent.getBroadcast(getApplicationContext(),requestCode,alarmIntent,PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
	    	AlarmManager alarmMgr=(AlarmManager)getSystemService(ALARM_SERVICE);
	    	
	    	alarmMgr.cancel(senderPI);
	    	
	    	//refreshing view
	    	if(todayPastOrUp==0)
			  pastonClick(new View(this));
			// Reloading the tab that is currently showing rebuilds the list without the removed
			// reminder. Those handlers also close the connection opened here.
			if(todayPastOrUp==1)
		 	  todayonClick(new View(this));
			if(todayPastOrUp==2)
			  upcomingonClick(new View(this));
	 } 
	
	
//Functioning of the buttons
	
	public void todayonClick(View v)
	{
		todayPastOrUp=1;
		
		try
		{
		  // Clearing first is required because setListView only appends rows.
		  listTable.removeAllViews();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		todayIV.setBackgroundResource(R.drawable.blue_background);
		pastIV.setBackgroundResource(R.drawable.gray_background);
		upcomingIV.setBackgroundResource(R.drawable.gray_background);
		
		Calendar c=Calendar.getInstance();
		int currentmonth,currentYear,dateToFind;
	    String reminderQuery;
	    
		// Dates are built from unpadded integers, so 7 March 2012 becomes 3/7/2012. The today
		// query matches that text exactly, without a wildcard.
		dateToFind=c.get(Calendar.DATE);
		currentmonth=c.get(Calendar.MONTH)+1;
		currentYear=c.get(Calendar.YEAR);
		
		//setting listview for reminders for today
		 reminderQuery="select date,day,date_name,event_en,event_mar,rowid from events where reminderset=1 and date like '"+currentmonth+"/"+dateToFind+ "/"+currentYear+  "'";
		        
		
		try
		{
		 // setListView opens sqldb; the finally closes it even when the query throws.
		 setListView(reminderQuery);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			sqldb.close();
		}
		
		
	}
	
	public void pastonClick(View v)
	{   
		todayPastOrUp=0;
		
		try
		{
		  listTable.removeAllViews();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		todayIV.setBackgroundResource(R.drawable.gray_background);
		pastIV.setBackgroundResource(R.drawable.blue_background);
		upcomingIV.setBackgroundResource(R.drawable.gray_background);
		
		Calendar c=Calendar.getInstance();
	    int currentmonth,systemYear,dateToFind;
	    String reminderQuery="";
	    
		// Past reminders are those whose rowid comes before the first row dated today, which
		// assumes rowids follow date order. In a year after the version year every reminder counts
		// as past; in an earlier year the query is left empty.
		dateToFind=c.get(Calendar.DATE);
		currentmonth=c.get(Calendar.MONTH)+1;
		systemYear=c.get(Calendar.YEAR);
		
		//setting listview for reminders for past
		
		if(systemYear==VERSION_YEAR)
		  reminderQuery="select date,day,date_name,event_en,event_mar,rowid from events where  rowid < (select rowid from events where date like '"+currentmonth+"/"+dateToFind+"/"+systemYear+"%')and reminderset=1";
		else if(systemYear<VERSION_YEAR)
		   reminderQuery="";
		else if(systemYear>VERSION_YEAR)
		 reminderQuery="select date,day,date_name,event_en,event_mar,rowid from events where   reminderset=1";
		
		try
		{
		 setListView(reminderQuery);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			sqldb.close();
		}
		
	}
	
	public void upcomingonClick(View v)
	{
		
		try
		{
		  listTable.removeAllViews();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		todayPastOrUp=2;
		
		todayIV.setBackgroundResource(R.drawable.gray_background);
		pastIV.setBackgroundResource(R.drawable.gray_background);
		upcomingIV.setBackgroundResource(R.drawable.blue_background);
		
	    Calendar c=Calendar.getInstance();
	    int currentmonth,systemYear,dateToFind;
	    String reminderQuery="";
	    
		dateToFind=c.get(Calendar.DATE);
		currentmonth=c.get(Calendar.MONTH)+1;
		// This mirrors pastonClick. Rowids after today's row count as upcoming, every reminder is
		// upcoming while the version year is still ahead, and once that year has passed the query
		// is left empty.
		systemYear=c.get(Calendar.YEAR);
		
		//setting listview for reminders for upcoming
		if(VERSION_YEAR==systemYear)
		 reminderQuery="select date,day,date_name,event_en,event_mar,rowid from events where  rowid > (select rowid from events where date like '"+currentmonth+"/"+dateToFind+"/"+systemYear+"%')and reminderset=1";
		else if(VERSION_YEAR>systemYear)
		 reminderQuery="select date,day,date_name,event_en,event_mar,rowid from events where   reminderset=1";
		else if(VERSION_YEAR<systemYear)
		 reminderQuery="";

		   try
		   {
			setListView(reminderQuery);
		   }
		   catch(Exception ex)
		   {
			ex.printStackTrace();
		   }
		   finally
		   {
			sqldb.close();
		   }
	}
	
  public void reminderonClick(View v)
  {
	
  }

	
   public void calmanaconClick(View v)
   {
	   Intent i=new Intent(this,Calmanac.class);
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

   
   public void homeonClick(View v)
   {  Calendar calender=Calendar.getInstance();
      Intent i;
      // Date.getMonth returns 0 to 11, so the default branch is reached only if that range ever
      // changed.
      int month=calender.getTime().getMonth();
      int year=calender.get(Calendar.YEAR);
     
      // Outside CURRENT_YEAR the home button opens January.
      if(year!=CURRENT_YEAR)
          month=0;
      
      switch(month)
      {
         case 0:i=new Intent(getApplicationContext(),MonthActivity_January.class); break;
         case 1:i=new Intent(getApplicationContext(),MonthActivity_February.class);break;
         case 2:i=new Intent(getApplicationContext(),MonthActivity_March.class);break;
         case 3:i=new Intent(getApplicationContext(),MonthActivity_April.class);break;
         case 4:i=new Intent(getApplicationContext(),MonthActivity_May.class);break;
         case 5:i=new Intent(getApplicationContext(),MonthActivity_June.class);break;
         case 6:i=new Intent(getApplicationContext(),MonthActivity_July.class);break;
         case 7:i=new Intent(getApplicationContext(),MonthActivity_August.class);break;
         case 8:i=new Intent(getApplicationContext(),MonthActivity_September.class);break;
         case 9:i=new Intent(getApplicationContext(),MonthActivity_October.class);break;
         case 10:i=new Intent(getApplicationContext(),MonthActivity_November.class);break;
         case 11:i=new Intent(getApplicationContext(),MonthActivity_December.class);break;
         default: i=new Intent(getApplicationContext(),MonthActivity_January.class);
      }
      // CLEAR_TOP removes any activities above an existing instance of the month screen, and this
      // screen is finished before the month screen starts.
      i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      finish();
      startActivity(i);
      overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
   }

   /**
    * Going back only finishes this activity; no new screen is started.
    */
   public void onClickback(View v)
   {
	  finish();
   }
	
}

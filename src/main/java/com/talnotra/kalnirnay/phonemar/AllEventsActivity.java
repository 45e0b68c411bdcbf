/*
 * Shows a scrollable list of calendar events from the SQLite events table, filtered by category
 * (extra "all") and by either the current month or the whole year (extra "ViewByToggle"). onCreate
 * builds the SQL text into queryStr and loads user settings, then onResume runs it through
 * setAllEvents, which rebuilds the rows and fills eventsHM keyed by rowid. Arrow clicks and
 * horizontal flings step the month and rebuild the query. A long press on a row opens a context
 * menu. The chosen item is resolved through the shared textViewsId field and either schedules or
 * cancels an AlarmManager reminder (updating the reminderset column) or opens the day's tithi
 * screen.
 */
package com.talnotra.kalnirnay.phonemar;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class AllEventsActivity extends Activity implements View.OnClickListener{

	/**
	 * When false, the yearly query has no date filter and both arrow handlers do nothing.
	 */
	boolean viewByToggle;//monthly =true; yearly=false
	String[] monthArr;
	/**
	 * Categories 1 to 3 also get the religion filter and the Marathi typeface; category 6 shows
	 * only a picture and never runs a query.
	 */
	int viewCategory;//All =1;Festivals,Indian,Western,European are themselves
	TextView monthBannerTV;
	
	ImageView leftArrow,rightArrow;

	// Database
	DataBaseHelper dbc = new DataBaseHelper(this);
	/**
	 * Each method that opens the database reassigns this field; setAllEvents closes it in its
	 * finally block.
	 */
	SQLiteDatabase sqldb=null;
	Cursor selectionCursor;
	
	private String tag="AllEvents";
	LinearLayout eventList;
	Typeface languageTF;//Marathi Font
	Bundle bundle;
	String tvEventTextColorStr="";
	int tvEventColorInt, tvEventColorBGInt;
	String tvEventBGColorStr = "";
	static final String RED="Red",PINK="Pink",BLUE="Blue",YELLOW="Yellow";
	GestureDetector gestureDetector;//For Flinging across the screen
	/**
	 * Holds months 1 to 12, so every monthArr lookup subtracts one.
	 */
	int currentMonthInt=0;
	String preferredReligion = "";
	/**
	 * Loaded by getUserSettings and used as the time of day for every reminder scheduled from this
	 * screen.
	 */
	int reminderHR =0,reminderMIN=0;
	boolean reminderSet[];
	int fontSize;
	/**
	 * homeonClick opens the January screen whenever the device year differs from this constant.
	 */
	final int CURRENT_YEAR = 2012;
	String queryStr = "";
	ProgressDialog progressDialog=null;
	
	/**
	 * Maps rowid to a list of [date string, English event text, Boolean reminder flag]; each
	 * setAllEvents call replaces it with a new map.
	 */
	HashMap<Integer, ArrayList> eventsHM;
	private static final int DIALOG_PROGRESS = 1;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allevent);
		// The dialog is dismissed from a background thread after a fixed 2000 ms, independent of
		// any loading; the list itself is built later in onResume on the main thread.
		progressDialog = ProgressDialog.show(this, "", 
                "Loading...");
		
		new Thread() {
            public void run() {
                try{
                    sleep(2000);
                }catch (Exception e) {
                	Log.e("tag", e.getMessage());
                }
                // dismiss the progressdialog
                progressDialog.dismiss();
            }
        }.start();
		bundle=getIntent().getExtras();	
	
		//Button Setup
		leftArrow=(ImageView)findViewById(R.id.leftarrow);		
		rightArrow=(ImageView)findViewById(R.id.rightarrow);	
		
		//Initialization
		monthBannerTV=(TextView)findViewById(R.id.bannertext);	
		monthArr=getResources().getStringArray(R.array.months);
		// The launching intent must carry extras, since bundle is dereferenced without a check.
		viewByToggle=bundle.getBoolean("ViewByToggle");
		viewCategory=bundle.getInt("all");
		languageTF=Typeface.createFromAsset(getAssets(), "kiran.ttf");
		eventList=(LinearLayout)findViewById(R.id.ListTable);
		Calendar c=Calendar.getInstance();
		// Date.getMonth is zero-based, so March yields 2 and becomes 3, matching dates stored as
		// "3/…".
		currentMonthInt=c.getTime().getMonth()+1;
		
		monthBannerTV.setTypeface(languageTF);
		if(viewByToggle)
			monthBannerTV.setText(monthArr[currentMonthInt-1]);
		else
			monthBannerTV.setText("2012");
		
		String relegionQuery = "select preferred_religion from usersettings";
		// fetch data from table
		sqldb = dbc.openDataBase();
		// moveToFirst's result is not checked, so usersettings needs at least one row or getString
		// throws.
		Cursor religionCursor = sqldb.rawQuery(relegionQuery, null);
		religionCursor.moveToFirst();
		preferredReligion=religionCursor.getString(0);
		religionCursor.close();
		if(viewByToggle)//Monthly
		{
		// Every query selects ten columns in the same order so setAllEvents can read them by
		// index. Categories 4 and 5 put date and event_en in columns 0 and 1 in place of date_name
		// and event_mar.
		switch(viewCategory){
		// The pattern 'M/%' keeps the slash right after the month, so month 1 matches "1/…" but
		// not "11/…".
		case 1:queryStr="select date_name,event_mar,event_color,bg_color,day_color,rowid,date,event_en,reminderset,day from events where date like '"+currentMonthInt+"/%'";
		break;
		case 2:queryStr="select date_name,event_mar,event_color,bg_color,day_color,rowid,date,event_en,reminderset,day from events where festival = 'Yes' and date like '"+currentMonthInt+"/%'";
				break;
		case 3:queryStr="select date_name,event_mar,event_color,bg_color,day_color,rowid,date,event_en,reminderset,day from events where indian_holiday = 'Yes'  and date like '"+currentMonthInt+"/%'";                    
				break;
		case 4:queryStr="select date,event_en,event_color,bg_color,day_color,rowid,date,event_en,reminderset,day from events where western_holiday = 'Yes'  and date like '"+currentMonthInt+"/%'";                   
				break;		
		case 5:queryStr="select date,event_en,event_color,bg_color,day_color,rowid,date,event_en,reminderset,day from events where european_holiday = 'Yes'  and date like '"+currentMonthInt+"/%'";                   
				break;
		// No query is set here, so queryStr stays empty and onResume skips setAllEvents for this
		// category.
		case 6://Next year Festivals
			nextYearsFestivals();			
				break;
		}	
		}else{//yearly view
				
			switch(viewCategory){
			case 1:                  
				// like '%%' matches every non-null date and still gives a where clause for the "
				// and (religion…)" suffix below.
				queryStr="select date_name,event_mar,event_color,bg_color,day_color,rowid,date,event_en,reminderset,day from events where date like'%%'";
				break;
			case 2:queryStr="select date_name,event_mar,event_color,bg_color,day_color,rowid,date,event_en,reminderset,day from events where festival = 'Yes'";
					break;
			case 3:queryStr="select date_name,event_mar,event_color,bg_color,day_color,rowid,date,event_en,reminderset,day from events where indian_holiday = 'Yes'";					
					break;
			case 4:queryStr="select date,event_en,event_color,bg_color,day_color,rowid,date,event_en,reminderset,day from events where western_holiday = 'Yes'";					
					break;		
			case 5:queryStr="select date,event_en,event_color,bg_color,day_color,rowid,date,event_en,reminderset,day from events where european_holiday = 'Yes'";					
					break;
			case 6:													
					nextYearsFestivals();			
					break;
			}		
		}	
		

		// Rows whose religion is NULL are kept alongside the preferred one; category 6 is never
		// filtered because it exceeds 3.
		if((!"All".equals(preferredReligion))&&(viewCategory<=3)){
			 queryStr+=" and (religion= '"+preferredReligion+"' OR religion IS NULL)";			}

		getUserSettings();
		// Gesture detection
		gestureDetector = new GestureDetector(this, new MyGestureDetector());
		// Forwards touches on the list to the shared detector so flings over the rows change the
		// month.
		eventList.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
	}
	
	/**
	 * Replaces the list content with a single full-width image; onResume and both arrow handlers
	 * skip setAllEvents for category 6, so the image remains.
	 */
	private void nextYearsFestivals(){
		try{eventList.removeAllViews();}catch(Exception e){/*Nothing*/}
		ImageView nxtYearIV = new ImageView(getApplicationContext());
		nxtYearIV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));		
		nxtYearIV.setImageResource(R.drawable.nextyearevents);

		eventList.addView(nxtYearIV);
	}

	public void onResume() {
		super.onResume();
		// Re-running the stored query on every resume rebuilds the rows, so reminder flags changed
		// on other screens show up on return.
		if(viewCategory!=6){		
			removeAllViews();
			setAllEvents(queryStr);
		}
	}

	/**
	 * Touches outside the list reach the same detector, so a fling anywhere on the screen is
	 * handled alike.
	 */
	public boolean onTouchEvent(MotionEvent me) {
		return gestureDetector.onTouchEvent(me);
	}

	private void getUserSettings()
	{
		String query = " select reminder_hr,reminder_min from usersettings";

		// fetch data from table
		sqldb = dbc.openDataBase();

		// If the database is not open, the reminder time keeps its previous values, initially
		// 0:00.
		if (sqldb.isOpen()) {
			Cursor settingsCursor = sqldb.rawQuery(query, null);
			settingsCursor.moveToFirst();
			reminderHR=settingsCursor.getInt(0);
			reminderMIN=settingsCursor.getInt(1);
			settingsCursor.close();
		}
		// Load Font Size
		MyPersistentData mPD = new MyPersistentData(getApplicationContext());
		fontSize = mPD.getFontSize();		
	}

	/**
	 * Turns horizontal flings into the same month steps as the arrow buttons.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// A right-to-left swipe faster than 300 px/s (e.g. velocityX −450) advances like
				// the right arrow, and a left-to-right one goes back. Speeds between −300 and 300
				// are ignored.
				if (velocityX < -300) {
					rightOnClick(new View(getApplicationContext()));
					
				} else if (velocityX > 300) {
					leftOnClick(new View(getApplicationContext()));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

	}

	public void removeAllViews(){		
		try{		
			eventList.removeAllViews();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}		
	}
	
	
	/**
	 * Added at most once per rebuild, when the cursor returns zero rows; the cursor loop then has
	 * nothing to add.
	 */
	private void showNoRecordsMessage(){		
		LinearLayout llHorizontal= new LinearLayout(this);
		LinearLayout.LayoutParams lpm1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

			llHorizontal.setLayoutParams(lpm1);
			
			/*
			 * LEFT CONTAINER
			 */
			LinearLayout.LayoutParams lpm2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT
					);
			TextView tvNotFound=new TextView(this);
			tvNotFound.setLayoutParams(lpm2);
			tvNotFound.setTextSize(fontSize);
			tvNotFound.setText("No Public Holidays This Month...");
			llHorizontal.addView(tvNotFound);
			eventList.addView(llHorizontal);
		}
	int textViewsId;
	/**
	 * Runs the query, replaces the list with one row per result that has text in column 1, and
	 * rebuilds eventsHM. It also leaves textViewsId at the last row's rowid.
	 */
	public void setAllEvents(String query){	
		try{
			sqldb = dbc.openDataBase();
			// Clearing first keeps repeated calls, such as after a reminder change, from stacking
			// duplicate rows.
			eventList.removeAllViews();
			int i = 1;
			if (sqldb.isOpen()) {
				eventsHM = new HashMap<Integer, ArrayList>();
				// The query is stored so the context-menu actions can redraw the same list after
				// changing a reminder.
				queryStr=query;
				selectionCursor=sqldb.rawQuery(query,null);
				if(selectionCursor.getCount()==0)//No Entries
				{
					showNoRecordsMessage();
				}
				selectionCursor.moveToFirst();
				while (!selectionCursor.isAfterLast()) 
				{					
					String eventMarStr=selectionCursor.getString(1);		
					boolean isReminderSet;
					// Only the value 1 counts as set; 0, NULL or any other value means no
					// reminder.
					if(selectionCursor.getInt(8)==1)
						isReminderSet = true;
					else
						isReminderSet = false;
					
					ArrayList al  = new ArrayList();
					al.add(0, selectionCursor.getString(6));
					al.add(1, selectionCursor.getString(7));
					al.add(2, isReminderSet);
					textViewsId = selectionCursor.getInt(5);
					// Every row is stored, including those skipped below because column 1 is null.
					eventsHM.put(textViewsId,al);
					
					// Rows with a null column 1 get no view, so they cannot be long-pressed even
					// though they are in eventsHM.
					if(eventMarStr!=null)//Marathi Field Not empty
					{
						LinearLayout llHorizontal= new LinearLayout(this);
						LinearLayout listItemLinear= new LinearLayout(this);
						
						/*
						 * MAIN CONTAINER 
						 */
						LinearLayout.LayoutParams lpm = new LinearLayout.LayoutParams(
																					LinearLayout.LayoutParams.FILL_PARENT,
																					LinearLayout.LayoutParams.WRAP_CONTENT,																		
																					4);
							llHorizontal.setLayoutParams(lpm);
							
							/*
							 * LEFT CONTAINER
							 */
							LinearLayout.LayoutParams lpm1 = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT
									);
							lpm1.setMargins(10, 10, 0, 10);
						listItemLinear.setLayoutParams(lpm1);
						
						/*
						 * SET CONTAINERS VERTICALITY
						 */
						llHorizontal.setOrientation(LinearLayout.HORIZONTAL);
						listItemLinear.setOrientation(LinearLayout.VERTICAL);
						
						// Create the ImageView
						ImageView reminderIV = new ImageView(this);
						// The 40×40 slot is added even without an icon, so the text of every row
						// starts at the same offset.
						reminderIV.setLayoutParams(new LinearLayout.LayoutParams(40,40));
						if(isReminderSet)
							reminderIV.setImageResource(R.drawable.note_reminder);
						
						
						final TextView tv= new TextView(this);

						LinearLayout.LayoutParams lpm2 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT,
								3);
						lpm2.setMargins(10, 0, 20, 0);
						tv.setLayoutParams(lpm2);
						// The rowid becomes the row's view id; onCreateContextMenu reads it back
						// to find the eventsHM entry.
						llHorizontal.setId(textViewsId);
						
						if(viewCategory<=3)//festival / indian holiday
						{
							tv.setTextSize(fontSize);
							tv.setTypeface(languageTF);
							// Produces two lines, the weekday and date name ("day, date_name"),
							// then the event text.
							tv.setText(selectionCursor.getString(9)+", "+selectionCursor.getString(0)+" \n" +eventMarStr);
						}
						else//western or other association
						{
							tv.setText(selectionCursor.getString(0)+" \n" +eventMarStr);
						}						
					
						registerForContextMenu (llHorizontal);
						llHorizontal.setOnTouchListener(new View.OnTouchListener() {//the row takes the touch for its context menu: pass it on for flings
							public boolean onTouch(View v, MotionEvent event) {
								gestureDetector.onTouchEvent(event);
								return false;
							}
						});
						
						/*
						 * TEXT COLORING
						 */
						tvEventTextColorStr=selectionCursor.getString(2).trim();						
						// Text is red when event_color trims to "Red" in any case, and blue
						// otherwise, provided tvEventBGColorStr is not "Blue".
						if(tvEventBGColorStr.equalsIgnoreCase(BLUE))
							tvEventColorInt=Color.BLUE;
						else if(tvEventTextColorStr.equalsIgnoreCase(RED))
							tvEventColorInt=Color.RED;	
						else						
							tvEventColorInt=Color.BLUE;
						
						//FINALLY SET TEXT COLOR
						tv.setTextColor(tvEventColorInt);
						
						listItemLinear.addView(tv);
						
						llHorizontal.addView(reminderIV);
						llHorizontal.addView(listItemLinear);
						llHorizontal.setBackgroundResource(R.drawable.listbackground);
						
						eventList.addView(llHorizontal);

					}
					selectionCursor.moveToNext();
					i++;
				}	
				// The database is closed in finally even if building a row throws, but an
				// exception leaves this cursor unclosed.
				selectionCursor.close();
			}			
		}catch(Exception e){
			Log.e(tag + " Exception", "Exception While Setting Data");
			e.printStackTrace();
		} finally {
			sqldb.close();
		}

	}
	public void onClick(View v){
		
	}
	
	public void backonClick(View v){
		finish();
	}
	
	public void homeonClick(View v){
		
		Calendar c=Calendar.getInstance();
		
		// Calendar months are zero-based here, matching case 0 for January through case 11 for
		// December.
		int intentMonth=c.getTime().getMonth();
		if(c.get(Calendar.YEAR)!=CURRENT_YEAR)intentMonth=0;
		Intent i;
		switch(intentMonth){
			case 0 : i=new Intent(getApplicationContext(),MonthActivity_January.class);
			  			break;
			case 1 : i=new Intent(getApplicationContext(),MonthActivity_February.class);
  						break;
			case 2 : i=new Intent(getApplicationContext(),MonthActivity_March.class);
  						break;
			case 3 : i=new Intent(getApplicationContext(),MonthActivity_April.class);
  						break;
			case 4 : i=new Intent(getApplicationContext(),MonthActivity_May.class);
  						break;
			case 5 : i=new Intent(getApplicationContext(),MonthActivity_June.class);
  						break;
			case 6 : i=new Intent(getApplicationContext(),MonthActivity_July.class);
  						break;
			case 7 : i=new Intent(getApplicationContext(),MonthActivity_August.class);
  						break;
			case 8 : i=new Intent(getApplicationContext(),MonthActivity_September.class);
  						break;
			case 9 : i=new Intent(getApplicationContext(),MonthActivity_October.class);
  						break;
			case 10 : i=new Intent(getApplicationContext(),MonthActivity_November.class);
  						break;
			case 11 : i=new Intent(getApplicationContext(),MonthActivity_December.class);
  						break;
			default: i=new Intent(getApplicationContext(),MonthActivity_January.class);
		}
		
		// CLEAR_TOP brings an existing instance of that month screen forward and drops any
		// activities above it.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
		finish();
		startActivity(i);
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}
	
	public void reminderonClick(View v){
		
		Intent i=new Intent(this, Reminders_View.class);
		// Opens the reminders screen with reminder_id 1.
		i.putExtra("reminder_id", 1);
		startActivity(i);
		
	}
	
	public void calmanaconClick(View v){
		
		Intent i=new Intent(this, Calmanac.class);
		// CLEAR_TOP clears activities above an existing Calmanac instance before this screen
		// finishes.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
		
		startActivity(i);
		finish();
		
	}
	public void mykalnirnayonClick(View v){
		
		Intent i=new Intent(this, Personalize.class);
		
		startActivity(i);
		finish();
	}	
	
	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		
		
		
		// textViewsId holds the rowid that onCreateContextMenu stored for the long-pressed row. If
		// the lookup fails, the exception is caught and both strings stay empty.
		ArrayList al = eventsHM.get(textViewsId);
		String dateStr = "";
		String eventStr = "";
		
		try{
		dateStr = al.get(0).toString();
		eventStr = al.get(1).toString();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
	    switch (menuItem.getItemId()) {
	        //For "Add Reminder" context menu item
	        case 0: 
	        	try{
	        	setReminder(dateStr, reminderHR, reminderMIN, textViewsId, eventStr);
	        	setAllEvents(queryStr);
	        	}catch(Exception ex){
	        		ex.printStackTrace();
	        	}
	        	break;
	       
	        
	        //For "Go to date" context menu item
	        case 1:	                        
		        // Dates are stored as "M/D/YYYY": the text before the first slash is the month,
		        // the text between the first and last slash is the day.
		        int month = Integer.parseInt(dateStr.substring(0, dateStr.indexOf("/")));
				int dayOfMonth = Integer.parseInt(dateStr.substring(dateStr.indexOf("/") + 1,dateStr.lastIndexOf("/")));			
				Intent i = new Intent(getApplicationContext(), TithiDisplay.class);
				i.putExtra("ID", dayOfMonth);
				i.putExtra("Month_id", month);
	            startActivity(i);
	            
	        	break;
	        	
	        // Item id 2 appears only for rows whose reminder flag is set.
	        case 2:         		        	
	        	try{
	        	cancelReminders(textViewsId);
	        	setAllEvents(queryStr);
	        	}catch(Exception ex){
	        		ex.printStackTrace();
	        	}
	        	break;
	    }
	    
	    // Returning false also after handling leaves the framework free to pass the selection on.
	    return false;    
	}	

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);	    
	    // The row's view id is its rowid, as set in setAllEvents; storing it here is what lets
	    // onContextItemSelected act on the right event.
	    textViewsId = v.getId();//-----------To Fetch Event ID 
	    
	    menu.setHeaderTitle("Kalnirnay");
	    
	    // Index 2 of the eventsHM entry is the Boolean reminder flag read in setAllEvents; exactly
	    // one of "Add" or "Remove" is offered.
	    if(!(Boolean)eventsHM.get(textViewsId).get(2))//If reminder is not set, give option to set
	    	menu.add(0,0,0,"Add Reminder for this Event");
	    else
	    	menu.add(0,2,0,"Remove This Reminder");
	    menu.add(0, 1, 0, "Go to date");
	}

	/**
	 * Schedules a one-shot alarm at hour:min on the event's date and marks the row; a time already
	 * passed shows a dialog and changes nothing.
	 */
	public void setReminder(String dateStr,int hour,int min,int rowid,String reminderString) throws Exception{		

		String updateQuery;	
		// Using the rowid as request code gives one PendingIntent per event, so with
		// FLAG_UPDATE_CURRENT a repeat for the same row replaces the earlier one.
		int requestCode = rowid;		
				
		int month = Integer.parseInt(dateStr.substring(0, dateStr.indexOf("/")));
	    int dayOfMonth = Integer.parseInt(dateStr.substring(dateStr.indexOf("/") + 1,dateStr.lastIndexOf("/")));
	    int year = Integer.parseInt(dateStr.substring(dateStr.lastIndexOf("/") + 1,dateStr.length()));
	    
	    Calendar currentCal = Calendar.getInstance(); // Current Instance.
		Calendar cal = Calendar.getInstance();
	    
	    // Calendar months are zero-based, hence month − 1; seconds and milliseconds stay those of
	    // the current moment.
	    cal.set(Calendar.MONTH, month-1);
	    cal.set(Calendar.YEAR, year);
	    cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	    cal.set(Calendar.HOUR_OF_DAY, hour);
	    cal.set(Calendar.MINUTE, min);
	   
	    // Accepted when the target is now or later. With a reminder time of 9:00 and an event
	    // dated today, at 10:00 the target has passed and the dialog is shown.
	    if(!currentCal.after(cal)) //If reminder is valid
	    {//Reminder is valid
	    Intent alarmIntent = new Intent(getApplicationContext(),AlarmReceiver.class);
	    alarmIntent.putExtra("ReminderText",reminderString);
	    alarmIntent.putExtra("dateId",dayOfMonth);//Day on which the reminder was set
	    alarmIntent.putExtra("monthId",month);//Month on which the reminder was set (used for activation of specific tithi window)
	    
	    PendingIntent senderPI = PendingIntent.getBroadcast(getApplicationContext(), requestCode , alarmIntent,PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
	    AlarmManager alarmMgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
	  
	    // RTC_WAKEUP fires at the wall-clock time and wakes the device if it is asleep.
	    alarmMgr.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), senderPI);

		// mark the event as having a reminder
		sqldb = dbc.openDataBase();

		try{
			if(sqldb.isOpen()){

				// This flag drives both the bell icon and which context-menu item is offered.
				updateQuery = "update events set reminderset=1 where rowid="+rowid;

				sqldb.execSQL(updateQuery);
			}
			sqldb.close();

		}catch(Exception e){
			e.printStackTrace();
		} finally{
			sqldb.close();
		}
	    }
	    
	    else{     //Reminder is invalid
	    	AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setIcon(R.drawable.iglow);
			dialog.setTitle(R.string.reminder_elapsed_header);										
			dialog.setMessage(R.string.reminder_elapsed_message);
			dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {						
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});		
			dialog.show();
	    }
				
	}
	
	/**
	 * Clears the reminderset flag and cancels the matching alarm; the caller redraws the list
	 * afterwards.
	 */
	public void cancelReminders(int rowid) throws Exception
	{
		Toast.makeText(getApplicationContext(), "Cancelling Reminder(s)...", Toast.LENGTH_SHORT).show();

		//Database Updation
		
		String updateQuery;
		sqldb = dbc.openDataBase();

		if(sqldb.isOpen()){

			updateQuery = "update events set reminderset=0 where rowid ="+rowid;
			
			sqldb.execSQL(updateQuery);
		}
		//Resetting Reminders
		int requestCode = rowid;		
		// PendingIntent matching ignores extras, so the same target class and request code match
		// the one built in setReminder, and cancel removes that alarm.
		Intent alarmIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
		
		PendingIntent senderPI = PendingIntent.getBroadcast(getApplicationContext(), requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
		AlarmManager alarmMgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		alarmMgr.cancel(senderPI);			
		

	}
	
		/**
		 * Advances the month with wraparound and reloads the list; in the yearly view it does
		 * nothing.
		 */
		public void rightOnClick(View v){//On Right Arrow Click
		
			if(viewByToggle)//Month
			{
				// December (12) wraps to January (1), so monthArr[0] is shown.
				if(currentMonthInt==12)
					currentMonthInt=1;
				else
					currentMonthInt++;
				
				String monthStr=monthArr[currentMonthInt-1];
				monthBannerTV.setText(monthStr);
				
				String query="";
				switch(viewCategory){
				case 1:query="select date_name,event_mar,event_color,bg_color,day_color,rowid,date,event_en,reminderset,day from events where date like '"+currentMonthInt+"/%'";
				break;
				case 2:query="select date_name,event_mar,event_color,bg_color,day_color,rowid,date,event_en,reminderset,day from events where festival = 'Yes' and date like '"+currentMonthInt+"/%'";                  
						break;
				case 3:query="select date_name,event_mar,event_color,bg_color,day_color,rowid,date,event_en,reminderset,day from events where indian_holiday = 'Yes'  and date like '"+currentMonthInt+"/%'";
						break;
				case 4:query="select date,event_en,event_color,bg_color,day_color,rowid,date,event_en,reminderset,day from events where western_holiday = 'Yes'  and date like '"+currentMonthInt+"/%'";
						break;		
				case 5:query="select date,event_en,event_color,bg_color,day_color,rowid,date,event_en,reminderset,day from events where european_holiday = 'Yes'  and date like '"+currentMonthInt+"/%'";
						break;
				}							
				
				// Adds the same religion filter as onCreate so the result matches the initial
				// list.
				if((!"All".equals(preferredReligion))&&(viewCategory<=3)){
					 query+=" and (religion= '"+preferredReligion+"' OR religion IS NULL)";			}
				if(viewCategory!=6)//next year's festivals keep their picture
					setAllEvents(query);
			}
			else
			{
				//Yearly view
			}
		}
			
		/**
		 * Steps back a month with wraparound and reloads the list; in the yearly view it does
		 * nothing.
		 */
		public void leftOnClick(View v){// On Left Arrow Click
			
			if(viewByToggle)//Month
			{
			
				// January (1) wraps to December (12), so monthArr[11] is shown.
				if(currentMonthInt==1)
					currentMonthInt=12;
				else
					currentMonthInt--;
				
				String monthStr=monthArr[currentMonthInt-1];
				monthBannerTV.setText(monthStr);
				
				String query="";
				switch(viewCategory){
				case 1:                  						
						query="select date_name,event_mar,event_color,bg_color,day_color,rowid,date,event_en,reminderset,day from events where date like '"+currentMonthInt+"/%'";	                  
						break;
				case 2:query="select date_name,event_mar,event_color,bg_color,day_color,rowid,date,event_en,reminderset,day from events where festival = 'Yes' and date like '"+currentMonthInt+"/%'";		
						break;
				case 3:query="select date_name,event_mar,event_color,bg_color,day_color,rowid,date,event_en,reminderset,day from events where indian_holiday = 'Yes'  and date like '"+currentMonthInt+"/%'";                  					
						break;
				case 4:query="select date,event_en,event_color,bg_color,day_color,rowid,date,event_en,reminderset,day from events where western_holiday = 'Yes'  and date like '"+currentMonthInt+"/%'";                  					
						break;		
				case 5:query="select date,event_en,event_color,bg_color,day_color,rowid,date,event_en,reminderset,day from events where european_holiday = 'Yes'  and date like '"+currentMonthInt+"/%'";                  					
						break;
				}		
				
				if((!"All".equals(preferredReligion))&&(viewCategory<=3)){
					 query+=" and (religion= '"+preferredReligion+"' OR religion IS NULL)";
				}				
				
				if(viewCategory!=6)//next year's festivals keep their picture
					setAllEvents(query);
				
			}
			else
			{
				//Yearly view
			}
		}
}

/*
 * Lets the user pick which recurring calendar events they want reminders for, with one checkbox
 * per event, and keeps alarms in step with those choices. onCreate finds the checkboxes and ticks
 * those whose eventstoremind row has enabled=1. Only then does it attach one shared change
 * listener, styles the labels and loads the advertisement view. When a box is toggled, the
 * listener writes the enabled flag and then either schedules an alarm for every matching date in
 * the events table (searchAllEvents then setReminder) or cancels those alarms (cancelReminders).
 * The shared sqldb field is opened and closed again by each database step. The remaining click
 * handlers only navigate to other screens.
 */
package com.talnotra.kalnirnay.phonemar;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

public class Event_to_remind extends Activity{
	
	/**
	 * Built at field initialisation with the activity as its argument, before onCreate runs; each
	 * database method below calls openDataBase on it and closes the result itself.
	 */
	DataBaseHelper dbc = new DataBaseHelper(this);
	/**
	 * Shared handle reassigned by every database method, so whichever method ran last owns it; no
	 * method relies on it staying open after it returns.
	 */
	SQLiteDatabase sqldb = null;
	
	String tag = "eventstoremind";
	
	/*list of all checkboxes*/
	CheckBox radiopurnima;
	CheckBox radioamvasya;
	CheckBox radiosankasti;
	CheckBox radiovinayak;
	CheckBox radioguru;
	CheckBox radioekadashi;
	CheckBox radiotritiya;
	CheckBox radiopanchami;
	CheckBox radioshashti;
	CheckBox radiosaptami;
	CheckBox radioashtami;
	CheckBox radionavmi;
	CheckBox radiojayanthi;
	CheckBox radiodipawali;
	CheckBox radiomangalagauri;
	CheckBox radiogauri;
	CheckBox radiopradosh;
	CheckBox radiokardin;
	CheckBox radiomasarambha;
	CheckBox radiomahashivratri;
	CheckBox radioabhyangsnan;
	CheckBox radiobudhapuja ;
	CheckBox radiobrahaspati;
	
	//an array (ArrayList)to store whether an event is selected or not
	ArrayList<Integer> event_enable;
	
	//an array (ArrayList)to store respective event id's
	ArrayList<Integer> event_id;
	
	//an array (ArrayList)to store month id of that date
	ArrayList<Integer> month_id;
	
	//an array (ArrayList)to store event listed in english
	ArrayList<String> event_in_english;
	
		
	//an array (Arraylist)to store date of the respective hinduevents
	ArrayList<Integer> date_id;
	
	/**
	 * Set by the checkbox listener to the substring matched against event_en; cancelReminders also
	 * reads it for its intent extra.
	 */
	String strToSearch="";
	
	/**Creating a content values to store which map to which table and to which column*/
	ContentValues cvToUpdateReminders;

	//listener shared by every checkbox
	CompoundButton.OnCheckedChangeListener cbl;
	
	/**
	 * Overwritten in onCreate by the saved preference, so 20 only shows until then.
	 */
	int fontSize=20; //default set to 20
	
	//advertisement web view
	WebView mWebView;
	                                                                                                                                                                                                     
	/**
	 * homeonClick compares the device year with this value; in any other year the home button
	 * opens January instead of the current month.
	 */
	final int CURRENT_YEAR = 2012;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eventtoremind);
		
		//fresh content values on every create
		cvToUpdateReminders = new ContentValues();
		
		//get the saved font size
		fontSize=new MyPersistentData(getApplicationContext()).getFontSize();
		
		// Must run before checkIfChecked and applyListeners, both of which dereference the
		// checkbox fields and would throw NullPointerException if they were still null.
		instantiateCheckBoxes(); //instantiating the checkbox variables with checkboxes view
		
		//check the check boxes for which enabled = 1
		checkIfChecked();
		
		// Attached after checkIfChecked so that restoring the saved ticks with setChecked(true)
		// does not fire the listener, which would rewrite the database and reschedule every alarm
		// on each screen open.
		applyListeners(); //apply a everycheckbox a listener for onchecked changes
		
		//style the header text view with one background style and one text style
		TextView tv = (TextView) findViewById(R.id.text);
		tv.setText("Check the events to be reminded");
		tv.setBackgroundColor(Color.DKGRAY);
		tv.setTextSize(15);
		tv.setTextColor(Color.WHITE);
		tv.setTypeface(null, Typeface.ITALIC);
		
		//get the assets font
		Typeface tf=Typeface.createFromAsset(getAssets(), "kiran.ttf");
		
		// The labels are separate TextViews from the checkboxes, so each one gets the asset
		// typeface and, below, the saved font size on its own.
		TextView purnima=(TextView)findViewById (R.id.purnima);
		purnima.setTypeface(tf);
        
        TextView amavasya=(TextView)findViewById (R.id.amavasya);
		amavasya.setTypeface(tf);
        
        TextView sankasti=(TextView)findViewById (R.id.sankasti);
		sankasti.setTypeface(tf);
        
        TextView vinayak=(TextView)findViewById (R.id.vinayak);
		vinayak.setTypeface(tf);
        
        TextView guru=(TextView)findViewById (R.id.guru);
		guru.setTypeface(tf);
        
        TextView ekadashi=(TextView)findViewById (R.id.ekadashi);
		ekadashi.setTypeface(tf);
        
        TextView tritiya=(TextView)findViewById (R.id.tritiya);
		tritiya.setTypeface(tf);
        
        TextView panchami=(TextView)findViewById (R.id.panchami);
		panchami.setTypeface(tf);
        
        TextView shashti=(TextView)findViewById (R.id.shashti);
		shashti.setTypeface(tf);
        
        TextView saptami=(TextView)findViewById (R.id.saptami);
		saptami.setTypeface(tf);
        
        TextView ashtami=(TextView)findViewById (R.id.ashtami);
		ashtami.setTypeface(tf);
        
        TextView navmi=(TextView)findViewById (R.id.navmi);
		navmi.setTypeface(tf);
        
        TextView jayanthi=(TextView)findViewById (R.id.jayanthi);
		jayanthi.setTypeface(tf);
        
        TextView dipawali=(TextView)findViewById (R.id.dipawali);
		dipawali.setTypeface(tf);
        
        TextView mangalagauri=(TextView)findViewById (R.id.mangalagauri);
		mangalagauri.setTypeface(tf);
        
        TextView gauri=(TextView)findViewById (R.id.gauri);
		gauri.setTypeface(tf);
        
        TextView pradosh=(TextView)findViewById (R.id.pradosh);
		pradosh.setTypeface(tf);
        
        TextView karidin=(TextView)findViewById (R.id.karidin);
		karidin.setTypeface(tf);
        
        TextView masarambha=(TextView)findViewById (R.id.masarambha);
		masarambha.setTypeface(tf);
        
        TextView mahashivratri=(TextView)findViewById (R.id.mahashivratri);
		mahashivratri.setTypeface(tf);
        
        TextView abhyangsnan=(TextView)findViewById (R.id.abhyangsnan);
		abhyangsnan.setTypeface(tf);
        
        TextView budhapujan=(TextView)findViewById (R.id.budhapujan);
		budhapujan.setTypeface(tf);
        
        TextView brahaspatipujan=(TextView)findViewById (R.id.brahaspatipujan);
		brahaspatipujan.setTypeface(tf);

		
		//set the text size according to the saved font size
		purnima.setTextSize(fontSize);
		// TextView.setTextSize(float) takes scaled pixels, so the saved value is scaled by the
		// user's system font setting as well.
		amavasya.setTextSize(fontSize);
		sankasti.setTextSize(fontSize);
		vinayak.setTextSize(fontSize);
		guru.setTextSize(fontSize);
		ekadashi.setTextSize(fontSize);						       
		tritiya.setTextSize(fontSize);
		panchami.setTextSize(fontSize);
		shashti.setTextSize(fontSize);
		saptami.setTextSize(fontSize);
		ashtami.setTextSize(fontSize);
		navmi.setTextSize(fontSize);
		jayanthi.setTextSize(fontSize);
		dipawali.setTextSize(fontSize);
		mangalagauri.setTextSize(fontSize);
		gauri.setTextSize(fontSize);
		pradosh.setTextSize(fontSize);
		karidin.setTextSize(fontSize);
		masarambha.setTextSize(fontSize);
		mahashivratri.setTextSize(fontSize);
		abhyangsnan.setTextSize(fontSize);
		budhapujan.setTextSize(fontSize);
		brahaspatipujan.setTextSize(fontSize);
		
		/**************advertisement web view, local page when offline or on error*****************/
		mWebView=(WebView)findViewById(R.id.advertise);
		// When checkNetwork reports 1, the remote page named in the string resource is loaded; any
		// other result shows the bundled asset page.
		if(NetworkState.checkNetwork(this)==1){
			mWebView.loadUrl(getString(R.string.advertiseurljan));
		}else{
			mWebView.loadUrl("file:///android_asset/defaultadv.htm");
		}
		 mWebView.setVerticalScrollBarEnabled(false);
		 mWebView.setHorizontalScrollBarEnabled(false);
		// The custom client catches load errors, clears the background and swaps in the bundled
		// page, so a failed remote load falls back to the offline page.
		mWebView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					view.setBackgroundColor(Color.TRANSPARENT);
					mWebView.loadUrl("file:///android_asset/defaultadv.htm");
			}
		});
		
	}
	
	/**
	 * This is the checkbox checker to check which events are to be reminded already
	 * According to their reminder boolean value enabled  
	 */
	public void checkIfChecked(){
		
		Cursor enabledCursor=null;
		
		// Opened outside the try block, so only failures after opening reach the catch; the
		// finally still closes the handle.
		sqldb=dbc.openDataBase();
		
		/**Get the event id's of selected event to reminded and map them to checkboxes to check*/
		try{if(sqldb.isOpen()){
			
			//select the event id's which are enabled to reminded or selected
			enabledCursor = sqldb.rawQuery("select event_id from eventstoremind where enabled=1", null);
			// On an empty result moveToFirst fails and isAfterLast is true, so the loop body never
			// runs and no box is ticked.
			enabledCursor.moveToFirst();
			
			//Now selecting the respective checkboxes for the selected hindu events
			while(!enabledCursor.isAfterLast())
			{
			// Event ids map to checkboxes and must mirror the ids chosen in the listener; for
			// example, a row with event_id 32 ticks the mahashivratri box. Ids without a case,
			// such as 19 to 21, 23, 25, 26 and 29 to 31, leave every box as it is.
			switch(enabledCursor.getInt(0))
			{
				case 1: 
				
					radiopurnima.setChecked(true);
					break;
					
				case 2:
					
					radioamvasya.setChecked(true);
					break;
					
				case 3:
					radiosankasti.setChecked(true);
					break;
					
				case 4:
					
					radiovinayak.setChecked(true);
					break;
					
				case 5:
					
					radioguru.setChecked(true);
					break;
					
				case 6:
					
					radioekadashi.setChecked(true);
					break;
					
				case 7:
					radiotritiya.setChecked(true);
					break;
					
				case 8:
					
					radiopanchami.setChecked(true);
					break;
					
				case 9:
					
					radioshashti.setChecked(true);
					break;
					
				case 10:
					
					radiosaptami.setChecked(true);
					break;
					
				case 11:				
					radioashtami.setChecked(true);
					break;
					
				case 12:
					
					radionavmi.setChecked(true);
					break;				
					
				case 13:
					
					radiojayanthi.setChecked(true);
					break;
					
				case 14:
					
					radiodipawali.setChecked(true);
					break;
										
				case 15:
					
					radiomangalagauri.setChecked(true);
					break;
				case 16:
					
					radiogauri.setChecked(true);
					break;
					
				case 17:
					
					radiopradosh.setChecked(true);
					break;
					
				case 18:
					
					radiokardin.setChecked(true);
					break;
					
				case 22:
					
					radiomasarambha.setChecked(true);
					break;
					
				
				case 24:
					radioabhyangsnan.setChecked(true);
					break;
				
				case 27:
					
					radiobudhapuja.setChecked(true);
					break;
					
				case 28:
					
					radiobrahaspati.setChecked(true);
					break;
					
				
				case 32:
					radiomahashivratri.setChecked(true);
					break;
							
			}
			enabledCursor.moveToNext();
			
			}  //while enabledCursor ends
			enabledCursor.close();
		}}catch(Exception e){
			e.printStackTrace();
		}finally{			
			// Runs on both the normal path and the exception path, so the database handle is
			// released even if the query fails.
			sqldb.close();	
		}
	}
	
	/**Instantiating the checkbox variables with checkboxes view*/
	public void instantiateCheckBoxes(){
		
		radiopurnima = (CheckBox) findViewById(R.id.radiopurnima);
		
	    radioamvasya = (CheckBox) findViewById(R.id.radioamvasya);
	    
	    radiosankasti = (CheckBox) findViewById(R.id.radiosankasti);
	    
		radiovinayak = (CheckBox) findViewById(R.id.radiovinayak);
		 
		radioguru = (CheckBox) findViewById(R.id.radioguru);
		
		radioekadashi = (CheckBox) findViewById(R.id.radioekadashi);
		
		
		radiotritiya = (CheckBox) findViewById(R.id.radiotritiya);		
		
		radiopanchami = (CheckBox) findViewById(R.id.radiopanchami);
	    
	    radioshashti = (CheckBox) findViewById(R.id.radioshashti);
	    
	    radiosaptami = (CheckBox) findViewById(R.id.radiosaptami);
	    
		radioashtami = (CheckBox) findViewById(R.id.radioashtami);
		 
		radionavmi = (CheckBox) findViewById(R.id.radionavmi);
		
		radiojayanthi = (CheckBox) findViewById(R.id.radiojayanthi);
		
		
		radiodipawali = (CheckBox) findViewById(R.id.radiodipawali);		
		
		radiomangalagauri = (CheckBox) findViewById(R.id.radiomangalagauri);
	    
	    radiogauri = (CheckBox) findViewById(R.id.radiogauri);
	    
	    radiopradosh = (CheckBox) findViewById(R.id.radiopradosh);
	    
		radiokardin = (CheckBox) findViewById(R.id.radiokardin);
		 
		radiomasarambha = (CheckBox) findViewById(R.id.radiomasarambha);
		
		radiomahashivratri = (CheckBox) findViewById(R.id.radiomahashivratri);
		
		radioabhyangsnan = (CheckBox) findViewById(R.id.radioabhyangsnan);		
		
		radiobudhapuja = (CheckBox) findViewById(R.id.radiobudhapuja);
	    
	    radiobrahaspati = (CheckBox) findViewById(R.id.radiobrahaspati);
	}
	
	/**
	 * One listener object serves all checkboxes and tells them apart by view id, so adding a
	 * checkbox needs a case here, a case in checkIfChecked and a setOnCheckedChangeListener call
	 * below.
	 */
	public void applyListeners(){
		
		/**Create one object of type OnCheckedChangeListener for every checkbox*/
		cbl = new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				/**create and initialize the content values*/
				cvToUpdateReminders = new ContentValues();
				
				//Decide which check box is clicked according to the id of button view
				int eventId;
				
				// Maps the toggled view to its event id and to the substring used with LIKE on
				// event_en; for example, "bud" selects every English event name containing bud.
				// The default branch returns before any database work, so an unknown view changes
				// nothing.
				switch(buttonView.getId())
				{
					case R.id.radiopurnima:
						eventId=1;
						strToSearch="Purnima";
						break;
					case R.id.radioamvasya:
						eventId=2;
						strToSearch="Amavasya";
						break;
					case R.id.radiosankasti:
						eventId=3;
						strToSearch="Sankashta";
						break;
					case R.id.radiovinayak:
						eventId=4;
						strToSearch="Vinayak";
						break;
					case R.id.radioguru:
						eventId=5;
						strToSearch="gurupush";
						break;
					case R.id.radioekadashi:
						eventId=6;
						strToSearch="Ekadashi";
						break;
					case R.id.radiotritiya:
						eventId=7;
						strToSearch="Tritiya";
						break;
					case R.id.radiopanchami:
						eventId=8;
						strToSearch="Panchami";
						break;
					case R.id.radioshashti:
						eventId=9;
						strToSearch="shashthi";
						break;
					case R.id.radiosaptami:
						eventId=10;
						strToSearch="Saptami";
						break;
					case R.id.radioashtami:
						eventId=11;
						strToSearch="Ashtami";
						break;
					case R.id.radionavmi:
						eventId=12;
						strToSearch="Navami";
						break;
					case R.id.radiojayanthi:
						eventId=13;
						strToSearch="Jayanti";
						break;
					case R.id.radiodipawali:
						eventId=14;
						strToSearch="narak";
						break;
					case R.id.radiomangalagauri:
						eventId=15;
						strToSearch="Mangalagauri";
						break;
					case R.id.radiogauri:
						eventId=16;
						strToSearch="Gauri";
						break;
					case R.id.radiopradosh:
						eventId=17;
						strToSearch="Pradosh";
						break;
					case R.id.radiokardin:
						eventId=18;
						strToSearch="Karidin";
						break;
					case R.id.radiomasarambha:
						eventId=22;
						strToSearch="month";
						break;
					case R.id.radiomahashivratri:
						eventId=32;
						strToSearch="mahashiv";
						break;
					case R.id.radioabhyangsnan:
						eventId=24;
						strToSearch="abhyang";
						break;
					case R.id.radiobudhapuja:
						eventId=27;
						strToSearch="bud";
						break;
					case R.id.radiobrahaspati:
						eventId=28;
						strToSearch="bruhaspati";
						break;
					default:
						return;
				}
					
				// The checked state is stored as 1 or 0 in the enabled column that checkIfChecked
				// reads back on the next create.
				int enable ;
				if(isChecked){
					enable=1;
				}
				else {
					enable=0;
				}
				
				
				try{	
				sqldb=dbc.openDataBase();
				if(sqldb.isOpen())
				{
					// Built by concatenation, but both values are ints produced just above, so
					// only digits enter the SQL.
					String query="update eventstoremind set enabled="+enable+" where event_id="+eventId;
					sqldb.execSQL(query);
				}
				}
				catch(Exception e)
				{
				e.printStackTrace();	
				}
				finally
				{
					sqldb.close();
				}
				
				//set or cancel the reminder alarms
				if(isChecked){
					searchAllEvents(eventId,strToSearch);							
				}					
				else if(!isChecked){
					// Cancel errors are printed and swallowed, so the checkbox stays unticked and
					// the enabled flag stays 0 even if some alarms were not cancelled.
					try {
						cancelReminders(strToSearch);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		
		//add the listener to all the checkboxes
		radiopurnima.setOnCheckedChangeListener(cbl);
		radioamvasya.setOnCheckedChangeListener(cbl);
		radiosankasti.setOnCheckedChangeListener(cbl);
		radiovinayak.setOnCheckedChangeListener(cbl);
		radioguru.setOnCheckedChangeListener(cbl);
		radioekadashi.setOnCheckedChangeListener(cbl);
		radiotritiya.setOnCheckedChangeListener(cbl);
		radiopanchami.setOnCheckedChangeListener(cbl);
		radioshashti.setOnCheckedChangeListener(cbl);
		radiosaptami.setOnCheckedChangeListener(cbl);
		radioashtami.setOnCheckedChangeListener(cbl);
		radionavmi.setOnCheckedChangeListener(cbl);
		radiojayanthi.setOnCheckedChangeListener(cbl);
		radiodipawali.setOnCheckedChangeListener(cbl);
		radiomangalagauri.setOnCheckedChangeListener(cbl);
		radiogauri.setOnCheckedChangeListener(cbl);
		radiopradosh.setOnCheckedChangeListener(cbl);
		radiokardin.setOnCheckedChangeListener(cbl);
		radiomasarambha.setOnCheckedChangeListener(cbl);
		radiomahashivratri.setOnCheckedChangeListener(cbl);
		radioabhyangsnan.setOnCheckedChangeListener(cbl);
		radiobudhapuja.setOnCheckedChangeListener(cbl);
		radiobrahaspati.setOnCheckedChangeListener(cbl);
	}
	
	/**
	 * Schedules one alarm per distinct matching date, all at the single reminder time stored in
	 * usersettings.
	 */
	public void searchAllEvents(int eventClicked, String  searchString){
		//set a reminder for every event whose english name matches the search string
						
		Cursor c1=null,c2=null;
		
		sqldb=dbc.openDataBase();
		if(sqldb.isOpen())
		{
			/////Search from databases
			String query="SELECT MIN(rowid), date,event_en  FROM events where event_en like ?"
					+" group by date order by rowid ";
			c1 = sqldb.rawQuery(query, new String[]{"%"+searchString+"%"});
			
			// Only the first usersettings row is read; its hour and minute apply to every date
			// found.
			c2 = sqldb.rawQuery("SELECT reminder_hr,reminder_min from usersettings", null);
			c2.moveToFirst();
			int hour=c2.getInt(0);
			int min=c2.getInt(1);
			c2.close();
			
			Toast.makeText(getApplicationContext(), "You will be reminded for all" +" "+searchString, Toast.LENGTH_SHORT).show();
			
			c1.moveToFirst();
			
			while(!c1.isAfterLast())
			{			
				String date = c1.getString(1);
				int rowid = c1.getInt(0);
				String reminderText = c1.getString(2);
				
				// A date that fails to parse or schedule is printed and skipped, and the loop goes
				// on to the next date.
				try {
					setReminder(date,hour,min,rowid,reminderText);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				c1.moveToNext();
				
			}
			c1.close();
			
			sqldb.close();
		}
		
	}
	
	/**
	 * Schedules one alarm for a "month/day/year" date string and marks that events row as having a
	 * reminder. The rowid serves as the PendingIntent request code, which cancelReminders relies
	 * on to cancel it.
	 */
	public void setReminder(String date,int hr,int min,int rowid,String reminderText) throws Exception{
		
		int requestCode = rowid;
		
		// Month is taken before the first slash, day between the slashes and year after the last
		// slash; for example, "3/7/2012" gives mon 3, day 7, year 2012.
		int mon = Integer.parseInt(date.substring(0, date.indexOf("/")));
		int day = Integer.parseInt(date.substring(date.indexOf("/")+1, date.lastIndexOf("/")));
		int year = Integer.parseInt(date.substring(date.lastIndexOf("/")+1, date.length()));

		Calendar cal = Calendar.getInstance();
		// Calendar months are zero-based, so month 3 becomes 2. Seconds and milliseconds keep the
		// values from getInstance, because only the hour and minute are replaced below.
		cal.set(Calendar.MONTH, mon - 1);
		cal.set(Calendar.YEAR,year);
		cal.set(Calendar.DAY_OF_MONTH,day);
		
		// Opened here for the reminderset update at the end; this method does not close it.
		sqldb = dbc.openDataBase();
		
		cal.set(Calendar.HOUR_OF_DAY, hr);
		cal.set(Calendar.MINUTE, min);
		
		Calendar currentCal = Calendar.getInstance();
		
		// Dates already past are not scheduled, but the row is still marked reminderset=1 below.
		if(!currentCal.after(cal))
		{
		Intent alarmIntent = new Intent(getApplicationContext(),AlarmReceiver.class);
		alarmIntent.putExtra("ReminderText", reminderText);
		alarmIntent.putExtra("dateId",day);
		alarmIntent.putExtra("monthId",mon);
		// Using the rowid as the request code lets each date hold its own alarm.
		// FLAG_UPDATE_CURRENT replaces the extras if the same code is scheduled again, so
		// re-ticking a box replaces its alarms instead of duplicating them.
		PendingIntent senderPI = PendingIntent.getBroadcast(getApplicationContext(),requestCode,alarmIntent,PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		// RTC_WAKEUP uses wall-clock milliseconds and wakes the device when the alarm fires.
		alarmMgr.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), senderPI);
		}
		
		ContentValues cvToUpdate = new ContentValues();
		cvToUpdate.put("reminderset",1);
		
		sqldb.update("events", cvToUpdate, "rowid="+rowid, null);
		
	}
	
	/**
	 * Reverses searchAllEvents by repeating the same grouped query, so it yields the same
	 * MIN(rowid) values and therefore the same request codes used when scheduling.
	 */
	public void cancelReminders(String searchString) throws Exception{
		//search all events cancel all reminders with this request code
		Toast.makeText(getApplicationContext(), "Cancelling Reminders...", Toast.LENGTH_SHORT).show();
		/////Search from databases
		
		String query="SELECT MIN(rowid), date,event_en  FROM events where event_en like ?"
						+" group by date order by rowid ";
		
		sqldb=dbc.openDataBase();
		if(sqldb.isOpen())
		{
		
		
			Cursor c1=null;
			c1 = sqldb.rawQuery(query, new String[]{"%"+searchString+"%"});
			
			c1.moveToFirst();
			
			while(!c1.isAfterLast())
			{
				int rowid = c1.getInt(0);
				// Clears the flag that setReminder set, even for dates whose alarm was never
				// scheduled because they had passed.
				String updateQuery = "update events set reminderset=0 where rowid ="+rowid;
				sqldb.execSQL(updateQuery);
				int requestCode = rowid;
				
				Intent alarmIntent = new Intent(getApplicationContext(),AlarmReceiver.class);
				// This extra differs from the one set when scheduling, but PendingIntent matching
				// ignores extras. The same target class and request code are enough for cancel to
				// find the scheduled alarm.
				alarmIntent.putExtra("ReminderText", strToSearch);
				PendingIntent senderPI = PendingIntent.getBroadcast(getApplicationContext(),requestCode,alarmIntent,PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
				AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
				alarmMgr.cancel(senderPI);
				
				c1.moveToNext();
					
			}			
			c1.close();
			sqldb.close();
		}
	}	
	
	/**
	 * Each navigation handler finishes this screen after starting the next, so back navigation
	 * does not return here.
	 */
	public void backonClick(View v)
	{
		Intent i=new Intent(this,Personalize.class);
    	startActivity(i);
		this.finish();
	}
	
	public void reminderonClick(View v)
	{		
			Intent i = new  Intent(this,Reminders_View.class);
	        // Tells Reminders_View to open with reminder id 1.
	        i.putExtra("reminder_id",1);		
			startActivity(i);
			
			this.finish();
	}
	
	public void calmanaconClick(View v)
	{
		Intent i = new Intent(this,Calmanac.class);
		startActivity(i);
		this.finish();
	}
	
	public void homeonClick(View v)
	{
		Calendar calender = Calendar.getInstance();	
		Intent i;
		// Date.getMonth is zero-based, 0 for January through 11 for December, which matches the
		// case labels below.
		int month = calender.getTime().getMonth();
		
		// For example, any date in a year other than CURRENT_YEAR opens January regardless of the
		// real month.
		if(calender.get(Calendar.YEAR)!=CURRENT_YEAR){
			month=0;//goto january
		}
		
		
		switch(month){
		case 0: 
			 i = new Intent(getApplicationContext(),MonthActivity_January.class);
			 break;
		case 1: 
			 i = new Intent(getApplicationContext(),MonthActivity_February.class);
			 break;
		case 2: 
			 i = new Intent(getApplicationContext(),MonthActivity_March.class);
			 break;
		case 3: 
			 i = new Intent(getApplicationContext(),MonthActivity_April.class);
			 break;
		case 4: 
			 i = new Intent(getApplicationContext(),MonthActivity_May.class);
			 break;
		case 5: 
			 i = new Intent(getApplicationContext(),MonthActivity_June.class);
			 break;
		case 6: 
			 i = new Intent(getApplicationContext(),MonthActivity_July.class);
			 break;
		case 7: 
			 i = new Intent(getApplicationContext(),MonthActivity_August.class);
			 break;
		case 8: 
			 i = new Intent(getApplicationContext(),MonthActivity_September.class);
			 break;
		case 9: 
			 i = new Intent(getApplicationContext(),MonthActivity_October.class);
			 break;
		case 10: 
			 i = new Intent(getApplicationContext(),MonthActivity_November.class);
			 break;
		case 11: 
			 i = new Intent(getApplicationContext(),MonthActivity_December.class);
			 break;
		default:
			 i = new Intent(getApplicationContext(),MonthActivity_January.class);
			 break;					
		}	
		
		// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance of the month
		// screen, so the task does not stack a second copy.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.finish();
        startActivity(i);
       
        // Called after startActivity so the zoom animations apply to this transition.
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}
	
	public void mykalnirnayonClick(View v)
	{
		// Only finishes, so the user lands on whatever activity started this one.
		this.finish();
	}
}

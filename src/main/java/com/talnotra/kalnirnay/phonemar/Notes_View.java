/*
 * Shows the user's saved notes from the notepad table in a list, filtered by three tab buttons
 * into today's, past and upcoming notes. Each tab builds a SQL query from the current date and the
 * year read from usersettings, stores it in notepadQuery and hands it to setListView, which
 * refills the list model and its parallel arrays; onResume reruns the stored query. A long-press
 * menu either opens a note in NotepadActivity for editing or deletes it, cancels its alarm and
 * reloads the list. The remaining handlers leave this screen, most by opening another activity.
 */
package com.talnotra.kalnirnay.phonemar;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class Notes_View extends Activity implements View.OnClickListener{
	
	// ArrayList and adapter to store notes , date and image
	private ArrayList<HashMap<String, Object>> notesHM;
	/**
	 * Bound to notesHM, so changes to that list show on screen only after notifyDataSetChanged is
	 * called.
	 */
	SimpleAdapter adapter;
	// keys used to assign values to the ArrayList
	private static final String IMGKEY = "imgkey";
	private static final String DATEKEY = "datekey";
	private static final String NOTEKEY = "notekey";

	// creating an object of DataBaseHelper class to access the database
	DataBaseHelper dbc = new DataBaseHelper(this);
	// creating an object of type SQLiteDatabase
	SQLiteDatabase sqldb;
	ListView notepadLV=null; // this is a list view
	String TAG="NOTEVIEW";
	Typeface marathiTF;// Typeface is used to display marathi text
	/**
	 * Text of the long-pressed note, captured when the context menu is built; edit and delete read
	 * it later, and delete overwrites it with its quote-escaped form.
	 */
	String noteToDelete="";
	
	Button todayIV,pastIV,upcomingIV;
	String tag="Reminders_View";
	/**
	 * Query of the selected tab; an empty string means that tab shows no notes, and onResume
	 * replays whatever is stored here.
	 */
	String notepadQuery="";
	int todayPastOrUp=0; // 1 for today 0 for past 2 for upcoming
	String[] dateStrArr; // this array stores the date_id from the database
	/**
	 * SQLite rowid of each listed row in list order; adding 5000 gives the request code of that
	 * note's reminder alarm.
	 */
	int[] rowIds;
	Context context;
	/**
	 * 1 where the row's alarm_enabled column is 1, else 0, indexed like notesHM.
	 */
	int[] isReminderSet;
	/**
	 * Year stored in usersettings; stays 1 if reading it fails, and the past and upcoming tabs
	 * compare the system year against it.
	 */
	int VERSION_YEAR=1;
	int index=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_view);
		
		todayIV=(Button)findViewById(R.id.today);
		pastIV=(Button)findViewById(R.id.past);
		upcomingIV=(Button)findViewById(R.id.upcoming);
		// this is the listview used to display the notes
		notepadLV=(ListView)findViewById(R.id.listnote);
		this.registerForContextMenu(notepadLV);
		notepadLV.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				if(v.getId()==R.id.listnote){
					AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
					// The pressed row's position indexes notesHM, so the captured text belongs to
					// the row on screen.
					HashMap<String,Object> hm=notesHM.get(acmi.position);
					noteToDelete=hm.get(NOTEKEY).toString();
					String[] menuItems = getResources().getStringArray(R.array.notesContextMenu);
					
					for (int i = 0; i<menuItems.length; i++) {
						// Each item id equals its index in the string array; onContextItemSelected
						// treats id 0 as edit and any other id as delete.
						menu.add(Menu.NONE, i, i, menuItems[i]);

					}
				}
			}
		});
		
		// array list for storing the data
		notesHM = new ArrayList<HashMap<String, Object>>();
		// adapter to associate the data in arraylist with the simplerowview
		adapter = new SimpleAdapter(this, notesHM,
				R.layout.list_row_noteview,
				new String[] { IMGKEY, DATEKEY, NOTEKEY }, new int[] {
						R.id.ImageView01, R.id.TextView01, R.id.TextView02 });
		notepadLV.setAdapter(adapter);
		// populate the listview with today's notes
		
		setVersionYear();
		// The version year is loaded first so the past and upcoming tabs can use it; todayonClick
		// ignores its View, so a new one is passed.
		todayonClick(new View(this));
	}
	/**
	 * Turns a stored date_id such as "3/5/2014" into "Wed, Mar 05 , 2014" for the row's date
	 * label.
	 */
	private String parseDate(String dateStr){
		SimpleDateFormat curFormater = new SimpleDateFormat("MM/dd/yyyy"); 
		Date dateObj = null;
		try {
			dateObj = curFormater.parse(dateStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		SimpleDateFormat postFormater = new SimpleDateFormat("EEE, MMM dd , yyyy", Locale.US); 
        String dateOut = postFormater.format(dateObj);
		return dateOut;
	}
	public void setVersionYear()
	{
		try {
		sqldb = dbc.openDataBase(); // open the database
		if (sqldb.isOpen()) {
			
		
		// Only the first row's version_year is used.
		Cursor versionCursor = sqldb.rawQuery("select version_year from usersettings",null);
		versionCursor.moveToFirst();
		VERSION_YEAR=versionCursor.getInt(0);
		versionCursor.close();
		}
		
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(sqldb.isOpen())
			sqldb.close();
		}
		
		
	}
	public void setListView(String notesQuery)
	{
		// An empty query only empties the list; the database is not opened.
		if(notesQuery=="")
		{
			try{
				notesHM.clear();
				adapter.notifyDataSetChanged();
				notepadLV.removeAllViews();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else
		{
			try{
				notesHM.clear();
				adapter.notifyDataSetChanged();
				notepadLV.removeAllViews();
			}catch (Exception e) {
				e.printStackTrace();
			}
			
		sqldb = dbc.openDataBase(); // open the database
		if (sqldb.isOpen()) {
			
			
	
			// c is the cursor that points to the results after executing the
			// given query
			Cursor c = sqldb.rawQuery(notesQuery,null);
		
			index = 0;
			// dateStrArr, rowIds and isReminderSet are filled at the same index x as the row added
			// to notesHM, so one list position finds all four.
			dateStrArr=new String[c.getCount()];
			// check whether cursor has at least one entry
			if (c.getCount() > 0) {
				isReminderSet=new int[c.getCount()];
				rowIds=new int[c.getCount()];
				// move to first result in cursor
				c.moveToFirst();
				// Column indexes follow the select list shared by every tab query: 0 date_id, 1
				// user_input, 2 alarm_enabled, 3 rowid.
				int x=0;
				// while the cursor hasn't reached the last element do following steps
				while (!c.isAfterLast()) {
					
					// extracting date and note from the cursor object
					String date = c.getString(0);
					String noteText = c.getString(1);
					String dateStr=parseDate(date);
					// creating an object of type HashMap<String, OType> to store
					// the values to arraylist
					isReminderSet[x]=(c.getInt(2)==1)?1:0;
					rowIds[x]=(c.getInt(3));
					dateStrArr[x]=date;
					HashMap<String, Object> hm = new HashMap<String, Object>();

					hm.put(NOTEKEY, noteText);
					hm.put(DATEKEY, dateStr);

					// Only rows whose alarm is enabled get the reminder icon.
					if (c.getInt(2) == 1)
						hm.put(IMGKEY, R.drawable.note_reminder);

					notesHM.add(hm);
					c.moveToNext();
					x++;
				}
				
				adapter.notifyDataSetChanged();
				notepadLV.invalidate();

			}
			c.close();
			sqldb.close();
		}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Replaying the stored query picks up notes added or edited while another screen was in
		// front.
		setListView(notepadQuery);
		
	}

	
public void todayonClick(View v)
{
	todayPastOrUp=1;
	todayIV.setBackgroundResource(R.drawable.blue_background);
	pastIV.setBackgroundResource(R.drawable.gray_background);
	upcomingIV.setBackgroundResource(R.drawable.gray_background);
	Calendar c=Calendar.getInstance();
	int dateToFind=c.get(Calendar.DAY_OF_MONTH);
	int currentmonth=c.get(Calendar.MONTH)+1;
	int systemYear=c.get(Calendar.YEAR);
	// Matches date_id by prefix with unpadded numbers, e.g. 5 March 2014 gives '3/5/2014%', so
	// date_id must begin with month/day/year.
	notepadQuery="select date_id,user_input,alarm_enabled,rowid from notepad where date_id like '"+currentmonth+"/"+dateToFind+"/"+systemYear+"%' order by month,day";
	setListView(notepadQuery);
}
public void pastonClick(View v)
{
	todayPastOrUp=0;
	todayIV.setBackgroundResource(R.drawable.gray_background);
	pastIV.setBackgroundResource(R.drawable.blue_background);
	upcomingIV.setBackgroundResource(R.drawable.gray_background);
	Calendar c=Calendar.getInstance();
	int dateToFind=c.get(Calendar.DAY_OF_MONTH);
	int currentmonth=c.get(Calendar.MONTH)+1;
	int systemYear=c.get(Calendar.YEAR);
	// In the version year, past means an earlier month or the same month with an earlier day; on
	// 3/5 it takes 2/28 and 3/4 but not 3/5. Before that year nothing is past, after it every note
	// is.
	if(systemYear==VERSION_YEAR){
	notepadQuery="select date_id,user_input,alarm_enabled,rowid from notepad where month<"+currentmonth+" or (month="+currentmonth+" and day <"+dateToFind+") "+" order by month,day";
	}else if(systemYear < VERSION_YEAR){
		notepadQuery="";
	}else{
		notepadQuery="select date_id,user_input,alarm_enabled,rowid from notepad order by month,day";	
	}
	setListView(notepadQuery);
}
public void upcomingonClick(View v)
{
	todayPastOrUp=2;
	todayIV.setBackgroundResource(R.drawable.gray_background);
	pastIV.setBackgroundResource(R.drawable.gray_background);
	upcomingIV.setBackgroundResource(R.drawable.blue_background);
	Calendar c=Calendar.getInstance();
	int dateToFind=c.get(Calendar.DAY_OF_MONTH);
	int currentmonth=c.get(Calendar.MONTH)+1;
	int systemYear=c.get(Calendar.YEAR);
	// Mirrors the past tab: later dates in the version year, every note before that year, none
	// after it.
	if(systemYear==VERSION_YEAR){
	notepadQuery="select date_id,user_input,alarm_enabled,rowid from notepad where month>"+currentmonth+" or (month="+currentmonth+" and day >"+dateToFind+") "+" order by month,day";
	}else if(systemYear < VERSION_YEAR){
		notepadQuery="select date_id,user_input,alarm_enabled,rowid from notepad order by month,day";
	}else{
		notepadQuery="";	
	}
	setListView(notepadQuery);	
}
public void reminderonClick(View v)
{
	// Opens the reminders screen with reminder_id 1 and finishes this one.
	Intent i=new Intent(this,Reminders_View.class);
	i.putExtra("reminder_id",1);
	startActivity(i);
	this.finish();
}	

	public void calmanaconClick(View view)
	{
		Intent calIntent=new Intent(this,
				Calmanac.class);
		// Each navigation handler starts its target with CLEAR_TOP and finishes this activity, so
		// it is not left on the back stack.
		calIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(calIntent);
		this.finish();
	}

	public void mykalnirnayonClick(View view)
	{
		Intent pIntent=new Intent(this,
				Personalize.class);
		pIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(pIntent);
		this.finish();
	}
	public void homeonClick(View view)
	{
		Intent i=new Intent(this,MonthActivity_January.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		this.finish();
	}

	public void onClickback(View v) {
		finish();		
	}
	@Override
	public void onClick(View v) {
		// The clicked view's id is used as an index into dateStrArr; the first slash-separated
		// field goes out as ID and the middle one as Month_id.
		String dateStr=dateStrArr[v.getId()];
		int day=Integer.parseInt(dateStr.substring(0, dateStr.indexOf("/")));
		int month = Integer.parseInt(dateStr.substring(dateStr.indexOf("/")+1,dateStr.lastIndexOf("/")));
		Intent i = new Intent(getApplicationContext(),
				TithiDisplay.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("ID", day);
		i.putExtra("Month_id", month);
		startActivity(i);
		
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
		// The position indexes the arrays filled by setListView; here the first field of date_id
		// is read as month and the middle as day, so '3/5/2014' gives month 3, day 5.
		String date=dateStrArr[info.position];
		int month = Integer.parseInt(date.substring(0, date.indexOf("/")));
		int day=Integer.parseInt(date.substring(date.indexOf("/")+1,date.lastIndexOf("/")));
		
		int menuItemIndex = menuItem.getItemId();
		
		if(menuItemIndex==0)
		{
			Toast.makeText(getApplicationContext(), "Edit Note", Toast.LENGTH_SHORT).show();
			// FOR REOPENING THE NOTE IN THE NOTEPAD ACTIVITY FOR EDITING
			Intent i=new Intent(this,NotepadActivity.class);
			i.putExtra("DATE_ID",day);
			i.putExtra("MONTH_ID", month);
			// The edit screen gets the day, the month and the note text captured when the menu
			// opened.
			i.putExtra("oneNoteOnClick", 1);
			i.putExtra("NoteToEdit", noteToDelete);
			startActivity(i);
		}else
		{
			Toast.makeText(getApplicationContext(), "Delete Note", Toast.LENGTH_SHORT).show();
			sqldb = dbc.openDataBase(); // open the database
			if (sqldb.isOpen()) {
				// Doubling single quotes keeps a note such as it's from ending the SQL string
				// literal early.
				noteToDelete=noteToDelete.replace("'", "''");
				// Only the lowest rowid among notes with the same date and text is removed, so of
				// two identical notes one remains.
				String deleteQuery = "delete  FROM notepad where rowid=(select MIN(rowid) from notepad where date_id = '"+date+"' and user_input='" + noteToDelete + "')";
				sqldb.execSQL(deleteQuery);
				sqldb.close();
				if(isReminderSet[info.position]==1){
					// Rebuilds the alarm request code the same way, e.g. rowid 12 gives 5012.
					cancelReminder(rowIds[info.position]+5000);
				}
				adapter.notifyDataSetChanged();
				// Reruns the current tab's query so the deleted row leaves the list.
				setListView(notepadQuery);
			}
		}
		return false;
	}
	public void cancelReminder(int req)
	{
		Toast.makeText(getApplicationContext(), "Cancelling Reminder", Toast.LENGTH_SHORT).show();    
		 Intent alarmIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
	        // AlarmManager.cancel removes an alarm whose PendingIntent has an equal AlarmReceiver
	        // intent and this same request code.
	        PendingIntent senderPI = PendingIntent.getBroadcast(getApplicationContext(), req, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);  
	        AlarmManager alarmMgr = (AlarmManager)getSystemService(ALARM_SERVICE);  
	        alarmMgr.cancel(senderPI);               
	}
}

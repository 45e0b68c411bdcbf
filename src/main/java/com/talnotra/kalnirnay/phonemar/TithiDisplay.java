/*
 * Shows one day of a fixed calendar year. It reads that date's rows from the events table, filters
 * them by the preferred religion stored in usersettings, and builds a table with the tithi, an
 * icon and coloured event lines; a list below shows the notes saved for the date in the notepad
 * table. The shared string dateToFind ("month/day/year") keys both queries. Swipes and the
 * left/right handlers shift dayOfYear by one day, rebuild dateToFind, and then call arrangeData
 * followed by setList. A long press on a note either opens it for editing or deletes it and
 * cancels its alarm.
 */
package com.talnotra.kalnirnay.phonemar;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class TithiDisplay extends Activity implements View.OnClickListener {
	Bundle bundle;
	int id,DAY,event_id;
	Bitmap bitmap;
	/**
	 * Built while the activity is being constructed, with the activity as its argument; every
	 * query below opens its database through this helper.
	 */
	DataBaseHelper dbc = new DataBaseHelper(this);
	SQLiteDatabase sqldb;
	Cursor noteCursor;
	AssetManager asset;
	int m_id = 0;
	int back_b_tithi_id;
	ListView notepadLV = null;
	Typeface  marathiTF;
	TableLayout tableLayout;
	int month__id;
	/**
	 * Month and day are not zero-padded, so the seventh of March gives "3/7/2012". The string is
	 * compared as text with events.date and notepad.date_id.
	 */
	String dateToFind = "";
	/**
	 * Holds the text of the note whose context menu was opened last; both the edit and the delete
	 * branch read it.
	 */
	String noteToDelete = "";	
	static String HOME_CLASS = "";	
	ImageView iv, img, img1;
	HashMap<String, Object> hm;
	ArrayList<String> notesArr = new ArrayList<String>();
	/**
	 * One map per note row, filled by setList; index i here matches index i in isReminderSet and
	 * rowIds.
	 */
	private ArrayList<HashMap<String, Object>> notesHM;
	int fontSize = 25;
	String preferredReligion = "";	
	private static final String IMGKEY = "imgkey";
	private static final String NOTEKEY = "notekey";
	SimpleAdapter adapter = null;
		
	int[] isReminderSet;
	int[] rowIds;	
	
	static final String DB_NAME = "kalnirnay12";	
	static final String TABLE_NAME = "kalnirnay2012";
	static final String TAG = "Hello";	
	
	static final String RED = "Red";
	static final String YELLOW = "Yellow";
	static final String PINK = "Pink";
	static final String BLUE = "Blue";	
	
	/**
	 * ARGB background colours, picked by the colour name stored in the day's bg_color column.
	 */
	static final int REDINT = 0xFFFEDDCF;	
	static final int YELLOWINT = 0xFFFFFDE0;	
	static final int PINKINT = 0xFFFBDFEB;	
	static final int BLUEINT = 0xFFD4EFFC;	
	static final int WHITEINT = 0xFFFFFFFF;	
	/**
	 * Every date key and calendar step is pinned to this year.
	 */
	static final int CURRENT_YEAR = 2012;
	private GestureDetector gestureDetector;	
	/**
	 * Position of the shown day within CURRENT_YEAR; the day-step handlers start from it, not from
	 * month and day.
	 */
	int dayOfYear = 1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
		.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.tithi);
		bundle = getIntent().getExtras();  
		// This size is applied to every text view that arrangeData creates, and the date banner
		// gets two points more.
		fontSize = new MyPersistentData(getApplicationContext()).getFontSize();
		tableLayout = (TableLayout) findViewById(R.id.table2);
		notepadLV = (ListView)findViewById(R.id.listnote);
		// Without extras, id and m_id stay 0, so dateToFind becomes "0/0/2012" and dayOfYear stays
		// 1.
		if (bundle != null) {
			id = bundle.getInt("ID");
			m_id = bundle.getInt("Month_id");
			back_b_tithi_id = bundle.getInt("back_b_tithi_id");
			DAY = bundle.getInt("DAY");
			event_id = bundle.getInt("event_id");			
			// Calendar months are 0-based, so Month_id 3 with ID 7 gives March 7, which is day 67
			// in leap year 2012 (31 + 29 + 7).
			Calendar c = Calendar.getInstance();		
			c.set(Calendar.YEAR,CURRENT_YEAR);
			c.set(Calendar.MONTH, m_id - 1);
			c.set(Calendar.DATE, id);
			dayOfYear = c.get(Calendar.DAY_OF_YEAR);

		}
		marathiTF = Typeface.createFromAsset(getAssets(), "kiran.ttf");
		// Gesture detection
		gestureDetector = new GestureDetector(this, new MyGestureDetector());		
		View mainview = findViewById(R.id.scroll);			
		// Touches on the scroll view go to the gesture detector, and they count as handled only
		// when the detector reports that it consumed them.
		mainview.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (gestureDetector.onTouchEvent(event)) {					
					return true;
				}
				return false;
			}
		});
		// Both codes swap the home icon for the back icon and route its clicks to this activity's
		// onClick.
		if(back_b_tithi_id == 1){
			ImageView iv = (ImageView) findViewById(R.id.home);
			iv.setImageResource(R.drawable.eback);
			iv.setOnClickListener(this);
		}
		else if(back_b_tithi_id == 2){
			ImageView iv = (ImageView) findViewById(R.id.home);
			iv.setImageResource(R.drawable.eback);
			iv.setOnClickListener(this);
		}
		dateToFind = m_id+"/"+id+"/" + CURRENT_YEAR ;
		Button addNoteButton = (Button)findViewById(R.id.addNoteBtn);
		addNoteButton.setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				// noteonClick ignores its view argument, so a fresh view is passed in.
				noteonClick(new View(getApplicationContext()));			
			}
		});
	
		try {
			// A failure here is only printed; arrangeData and setList still run against whatever
			// the helper opens.
			dbc.createDataBase();
		} catch (Exception e1) {			
			e1.printStackTrace();
		} 
		
		arrangeData();
		setList();
		
	}
	/**
	 * Rebuilds the day section from scratch for the current dateToFind; it can be called again
	 * during navigation.
	 */
	private void arrangeData()
	{
		try{
			// Clearing first keeps rows from earlier days from piling up when the user moves to
			// another day.
			tableLayout.removeAllViews();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		String tithi,	bgColorStr,dayBannerColorStr;
		tithi=bgColorStr=dayBannerColorStr="";

		try {
			sqldb = dbc.openDataBase();

			if (sqldb.isOpen()) {
				String query = "select day,date_name,event_mar,event_color,indian_holiday,western_holiday,"
						+ "religion,festival,details,tithi,bg_color,day_color,event_en from events where date='"
					    + dateToFind + "';";
								
				// Only the first row of usersettings is read. If that table is empty, getString
				// throws, the outer catch prints the error, and nothing is drawn.
				String relegionQuery = "select preferred_religion from usersettings";				

				Cursor c = sqldb.rawQuery(query, null);
				Cursor cursorReligion = sqldb.rawQuery(relegionQuery, null);

				cursorReligion.moveToFirst();

				preferredReligion = cursorReligion.getString(0);
				cursorReligion.close();

				String eventsMarArr[], eventsEngArr[], dayNameInSpecificLanguage = "", dateName = "", eventRelegion[], eventFontColorArr[];
				dayNameInSpecificLanguage = dateName = "";
				
				// Arrays are sized to every row for the date; a row dropped by the religion filter
				// leaves a null at its index.
				eventsMarArr = new String[c.getCount()];				
				eventsEngArr = new String[c.getCount()];
				eventFontColorArr = new String[c.getCount()];
				eventRelegion = new String[c.getCount()];
				
								

				TextView dateBannerTV = (TextView) findViewById(R.id.bannertext);
				dateBannerTV.requestFocus();
				dateBannerTV.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				dateBannerTV.setSelected(true);
				

				// The day name, date name, tithi and colours come from the first row only.
				if (c.getCount() > 0) {
					c.moveToFirst();

					dayNameInSpecificLanguage = c.getString(0);
					dateName = c.getString(1);
					tithi = c.getString(9);
					bgColorStr = c.getString(10);
					dayBannerColorStr = c.getString(11);

					// Rewinding to -1 lets the loop below visit every row, including the one
					// already read.
					c.moveToPosition(-1);
					int i = 0;
					while (c.moveToNext()) {
						String eventRel = c.getString(6);
						if (eventRel == null) {
							eventRel = "";
						}

						// "All" keeps every row. A row tagged with a religion is kept only if the
						// tag equals the preference, and an untagged row is always kept. With
						// preference "Hindu", a row tagged "Jain" keeps null slots.
						if (preferredReligion.equals("All")) {
							eventRelegion[i] = eventRel;
						    eventsMarArr[i] = c.getString(2);
						    eventsEngArr[i] = c.getString(12);
						    eventFontColorArr[i] = c.getString(3);
						}

						else if (!eventRel.equals("")) {
							if (preferredReligion.equals(eventRel)) {
								eventRelegion[i] = eventRel;
								eventsMarArr[i] = c.getString(2);
								eventsEngArr[i] = c.getString(12);
							eventFontColorArr[i] = c.getString(3);
							}
						} else {

							eventRelegion[i] = eventRel;
					    	eventsMarArr[i] = c.getString(2);
							eventsEngArr[i] = c.getString(12);
						    eventFontColorArr[i] = c.getString(3);
						}
						i++;
					}
				}
				TableLayout.LayoutParams lp = new TableLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				LinearLayout layoutEvents = new LinearLayout(this);
				layoutEvents.setOrientation(LinearLayout.VERTICAL);
				LinearLayout layout_main = new LinearLayout(this);
				

				// One TableRow is created per cursor row, but only the first one (id 1) is added
				// to the table. Every event view goes into layoutEvents, and after the loop that
				// is attached to layout_main inside the first row.
				for (int j = 0; j < c.getCount(); j++) {
					
					TableRow tr = new TableRow(this);
					tr.setId(j + 1);
					layout_main.setScrollContainer(true);
					layout_main.setScrollBarStyle(LinearLayout.SCROLLBARS_OUTSIDE_OVERLAY);
					TableRow.LayoutParams lp6 = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					layout_main.setLayoutParams(lp6);
					layout_main.setOrientation(LinearLayout.VERTICAL);
				///////////////////////////////tithi/////////////////////////////
					if (tr.getId() == 1) {
						TextView tithiTV = new TextView(this);

						tithiTV.setText(tithi + "\n");
						tithiTV.setTextSize(fontSize);
						tithiTV.setTypeface(marathiTF);
						dateBannerTV.setTypeface(marathiTF);
						dateBannerTV.setTextSize(fontSize + 2);						
						//For setting color to banner text
						
						if (dayBannerColorStr.trim().equalsIgnoreCase(BLUE)){
							dateBannerTV.setTextColor(Color.BLUE);
						}
						else{
							dateBannerTV.setTextColor(Color.RED);
						}
						
						dateBannerTV.setText(dayNameInSpecificLanguage + " " + dateName);

						tithiTV.setTextColor(getResources().getColor(R.color.skyblue));
						
						ImageView ivIcon = new ImageView(this);
					
						try{
						// Picks the icon for the first kept event whose lowercased English text
						// contains one of the resource strings, checked in the order shown; break
						// stops at the first match, and with no match the image stays empty.
						for (int x = 0; x < c.getCount(); x++) {
							if (eventsEngArr[x] == null)// left out by the preferred religion
								continue;
							if (eventsEngArr[x].toLowerCase().contains(getString(R.string.amavasyatithi))) {
								ivIcon.setImageResource(R.drawable.ic_amavasya);
								break;
							}
							if (eventsEngArr[x].toLowerCase().contains(getString(R.string.paurnimatithi))) {
								ivIcon.setImageResource(R.drawable.ic_purnima);
								break;
							}
							if (eventsEngArr[x].toLowerCase().contains(getString(R.string.ekadashitithi))) {
								ivIcon.setImageResource(R.drawable.ic_ekadashi);
								break;
							}
							if (eventsEngArr[x].toLowerCase().contains(getString(R.string.sankashtatithi))) {
								ivIcon.setImageResource(R.drawable.ic_chaturthi);
								break;
							}
							if (eventsEngArr[x].toLowerCase().contains(getString(R.string.pradoshtithi))) {
								ivIcon.setImageResource(R.drawable.ic_pradosh);
								break;
							}							
						}
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						
						LinearLayout layout_1 = new LinearLayout(this);

						lp6 = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);						
						lp6.setMargins(10,0,0,0);
						tithiTV.setLayoutParams(lp6);	
						ivIcon.setLayoutParams(lp6);
						layout_1.setOrientation(LinearLayout.HORIZONTAL);
						layout_1.addView(tithiTV, tithiTV.getLeft());
						layout_1.addView(ivIcon);
						layout_main.addView(layout_1);
						tr.addView(layout_main);
					
						tableLayout.addView(tr);						
						// An empty or null name gives white and a known name gives its constant;
						// any other name leaves the table's previous background in place.
						if(bgColorStr == null || bgColorStr.equals(""))						
							tableLayout.setBackgroundColor(Color.WHITE);
						if(bgColorStr != null && bgColorStr.equalsIgnoreCase(RED))							
							tableLayout.setBackgroundColor(REDINT);
						else if(bgColorStr != null &&bgColorStr.equalsIgnoreCase(PINK))
							tableLayout.setBackgroundColor(PINKINT);
						else if(bgColorStr != null &&bgColorStr.equalsIgnoreCase(YELLOW))
							tableLayout.setBackgroundColor(YELLOWINT);
						else if(bgColorStr != null &&bgColorStr.equalsIgnoreCase(BLUE))
							tableLayout.setBackgroundColor(BLUEINT);
					}/////////tithi
					////////////////////////////////////////events/////////////////////
					TextView eventTV = new TextView(this);
					// Rows dropped by the filter still get a TextView here, with null text.
					eventTV.setText(eventsMarArr[j]);
					eventTV.setTextSize(fontSize);
					
					TableRow.LayoutParams lpt = new TableRow.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);					
					lpt.setMargins(10,0,0,0);
					
					eventTV.setLayoutParams(lpt);

					eventTV.setTypeface(marathiTF);
					// Colour names match case-insensitively, and anything other than Blue or
					// Magenta shows red. A null colour, as on a dropped row, throws here and is
					// caught, so the view keeps its default colour.
					try{
					if(eventFontColorArr[j].trim().equalsIgnoreCase("Blue"))					
						eventTV.setTextColor(Color.BLUE);
				
					else if (eventFontColorArr[j].trim().equalsIgnoreCase("Magenta"))
						eventTV.setTextColor(Color.MAGENTA);
				
					else					
						eventTV.setTextColor(Color.RED);
				
                  }
					catch(Exception e)
					{
						e.printStackTrace();
					}
					layoutEvents.addView(eventTV);
					
				}
				c.close();
				
				
				layout_main.addView(layoutEvents); 
				registerForContextMenu(notepadLV);				
				// The menu uses the note's position to record its text in noteToDelete. Item ids
				// run 0..n-1 in the order of notesContextMenu, and onContextItemSelected treats id
				// 0 as edit.
				notepadLV.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenu.ContextMenuInfo menuInfo) {

						if (v.getId() == R.id.listnote) {
							AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
							HashMap<String, Object> hm = notesHM.get(info.position);
							noteToDelete = hm.get(NOTEKEY).toString();
							
							String[] menuItems = getResources().getStringArray(R.array.notesContextMenu);				
							for (int i = 0; i < menuItems.length; i++) {
								menu.add(Menu.NONE, i, i, menuItems[i]);
							}
						}

					}
				});				
				
			}

		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			try {
				// Closing happens in finally so the database is released even when building the
				// view fails partway.
				dbc.close();
				sqldb.close();
			} catch (Exception ex) {
				Log.e("DBERROR", "KALNIRNAY DB CLOSE ERROR");
			}
		}

	}
	@Override
	protected void onResume(){
		super.onResume();
		setList();
	}
	
	public void setList()
	{				
		// Column order matters below: 0 is the note text, 1 is the alarm flag and 2 is the rowid.
		String notepadQuery = "select user_input," + "alarm_enabled," + "rowid" + " from notepad where date_id='"+ dateToFind + "'";				
	
		sqldb = dbc.openDataBase();
		try {
			if (sqldb.isOpen()) {
				noteCursor = sqldb.rawQuery(notepadQuery, null);
				
				notesHM = new ArrayList<HashMap<String, Object>>();
				notesHM.clear();
				HashMap<String, Object> hm;
				
				// Position x fills the three parallel structures together. The reminder icon key
				// is set only when alarm_enabled is 1, so notes without one show no image.
				if(noteCursor.getCount()>0)				
				{		
					isReminderSet = new int[noteCursor.getCount()];
					rowIds = new int[noteCursor.getCount()];
					
					notesHM = new ArrayList<HashMap<String, Object>>();
					noteCursor.moveToFirst();
					int x = 0;
					while(!noteCursor.isAfterLast())
					{
						hm = new HashMap<String, Object>();
						hm.put(NOTEKEY, noteCursor.getString(0));
						
						isReminderSet[x] = noteCursor.getInt(1);
						rowIds[x] = noteCursor.getInt(2);
						if(isReminderSet[x]==1)		
							hm.put(IMGKEY, R.drawable.note_reminder);										
						
						notesHM.add(hm);						
						noteCursor.moveToNext();	
						x++;
					}
					adapter = new SimpleAdapter(this, notesHM, R.layout.list_row,
							new String[]{IMGKEY, NOTEKEY}, new int[]{R.id.ImageView01,R.id.TextView01});
					
					notepadLV.setAdapter(adapter);
					notepadLV.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				}
				else{					
					// An empty adapter still replaces the old one, so the previous day's notes
					// vanish after navigation.
					notesHM.clear();
					adapter = new SimpleAdapter(this, notesHM, R.layout.list_row,
							new String[]{IMGKEY, NOTEKEY}, new int[]{R.id.ImageView01,R.id.TextView01});
					notepadLV.setAdapter(adapter);
					notepadLV.invalidate();
				}
				noteCursor.close();

			}
		} catch (Exception e) {
			e.printStackTrace();	
		} finally {
			try {
				// Close errors are ignored on purpose so they cannot escape to the caller.
				sqldb.close();
				} catch (Exception e) {
				
			}
		}
		
	}
	@Override
	public boolean onContextItemSelected(MenuItem aItem) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) aItem.getMenuInfo();
		// Id 0 is the first entry of notesContextMenu. It opens NotepadActivity with mode 1 and
		// the note text; every other id deletes the note.
		if(aItem.getItemId()==0)
		{
			
			Toast.makeText(getApplicationContext(), "Edit Note", Toast.LENGTH_SHORT).show();
			Intent i = new Intent(this, NotepadActivity.class);
			i.putExtra("DATE_ID", getDate());
			i.putExtra("MONTH_ID", getMonth());
			i.putExtra("oneNoteOnClick", 1);
			i.putExtra("NoteToEdit", noteToDelete);
			startActivity(i);
			
		}
		else
		{
			Toast.makeText(getApplicationContext(), "Delete Note", Toast.LENGTH_SHORT).show();
		
			sqldb = dbc.openDataBase();		
			// Doubling single quotes keeps a note such as it's inside the SQL string literal.
			noteToDelete = noteToDelete.replace("'", "''");
			
			if (sqldb.isOpen()) {
				
				// Only one row goes: the lowest rowid among notes with the same date and text, so
				// duplicate notes are removed one per delete.
				String deleteQuery = "delete FROM notepad where rowid=(select MIN(rowid) from notepad " +
			             "where date_id = '" + dateToFind + "' and user_input='" + noteToDelete + "')";
				sqldb.execSQL(deleteQuery);
				sqldb.close();
				// Uses the arrays from the previous setList, read before setList rebuilds them.
				// The alarm request code is rowid + 5000, so rowid 12 cancels code 5012.
				if(isReminderSet[info.position]==1)
					cancelReminder(rowIds[info.position]+5000);				
				
				setList();
				notepadLV.invalidate();
				adapter.notifyDataSetChanged();
				
			}
			
			
		}
		return false;
	}	
	/**
	 * The PendingIntent must match the one the alarm was set with, both the AlarmReceiver target
	 * and the request code; AlarmManager.cancel then drops any alarm registered with it.
	 */
	public void cancelReminder(int req){
		Toast.makeText(getApplicationContext(), "Cancelling Reminder", Toast.LENGTH_SHORT).show();
		Intent alarmIntent =   new Intent(getApplicationContext(), AlarmReceiver.class);
		PendingIntent senderPI = PendingIntent.getBroadcast(getApplicationContext(), req, alarmIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
		AlarmManager alarmMgr= (AlarmManager)getSystemService(ALARM_SERVICE);
		alarmMgr.cancel(senderPI);		
	}
	
	private void setDate(int j)
	{
		id = j;
	}
	private int getDate()
	{
		return id;
		}
	private void setMonth(int i)
	{
		m_id = i;		
	}
	public int getMonth()
	{
		return m_id;
	}
	private void setDAY(int DAY)
	{
		this.DAY = DAY;
	}
	private int getDAY()
	{
		return DAY;
	}
	@Override
	public void onClick(View v) {
		
	}
	public void onClickhome(View v){
		finish();
	}
	/**
	 * Advances one day. For example, day 60 (Feb 29) becomes 61, so m_id is 3, id is 1 and
	 * dateToFind is "3/1/2012".
	 */
	public void rightonClick(View v)
	{
		if(back_b_tithi_id == 1){
			ImageView iv = (ImageView) findViewById(R.id.home);
			iv.setImageResource(R.drawable.eback);
			iv.setOnClickListener(this);
		}
		
		Calendar c = Calendar.getInstance();	
		c.set(Calendar.YEAR,CURRENT_YEAR);
		c.set(Calendar.DAY_OF_YEAR, dayOfYear);
		
		// From day 366, add rolls into the next year and gives Jan 1. Because the key always uses
		// CURRENT_YEAR, it wraps to "1/1/2012".
		c.add(Calendar.DAY_OF_YEAR, 1);

		dayOfYear = c.get(Calendar.DAY_OF_YEAR);
		m_id = c.get(Calendar.MONTH) + 1;
		id = c.get(Calendar.DATE);
		dateToFind = m_id+"/"+id+"/" + CURRENT_YEAR ;	
		arrangeData();
		setList();
		
		
	}
	/**
	 * Steps back one day. From day 1, the calendar lands on Dec 31 of the year before, so
	 * dayOfYear becomes 365 and the key is "12/31/2012".
	 */
	public void leftonClick(View v)
	{
		if (back_b_tithi_id == 1){
			ImageView iv = (ImageView) findViewById(R.id.home);
			iv.setImageResource(R.drawable.eback);
			iv.setOnClickListener(this);
		}		
		
		Calendar c = Calendar.getInstance();	
		c.set(Calendar.YEAR,CURRENT_YEAR);
		c.set(Calendar.DAY_OF_YEAR, dayOfYear);		

		c.add(Calendar.DAY_OF_YEAR, -1);

		dayOfYear = c.get(Calendar.DAY_OF_YEAR);
		m_id = c.get(Calendar.MONTH) + 1;
		id = c.get(Calendar.DATE);
		dateToFind = m_id+"/"+id+"/" + CURRENT_YEAR ;
				
		arrangeData();
		setList();

	}
	/**
	 * Mode 3 opens the notepad for a new note on the shown date; onResume refreshes the list on
	 * return.
	 */
	public void noteonClick(View v)
	{
		Intent i=new Intent(this, NotepadActivity.class);
		i.putExtra("DATE_ID", getDate());
		i.putExtra("MONTH_ID",getMonth());
		i.putExtra("oneNoteOnClick",3);
		
		startActivityForResult(i,0);	
	}

	/**
	 * A horizontal fling faster than 300 pixels per second moves one day: right-to-left (negative
	 * velocity) goes forward and left-to-right goes back.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			
			try {
					if (velocityX < -300.0F) {
					
										
						rightonClick(new View(TithiDisplay.this));
					

				} else if (velocityX > 300.0F) {
					
				leftonClick(new View(TithiDisplay.this));

				}
			} catch (Exception e) {
				e.printStackTrace();

			}
			// Returning true marks every fling as consumed, even a slow one that changed nothing.
			return true;
		}

	}
	/**
	 * These handlers open another screen and finish this one, so Back will not return here.
	 */
	public void reminderonClick(View v)
	{		
		Intent i=new Intent(this, Reminders_View.class);
		i.putExtra("reminder_id", 1);		
		startActivity(i);
		finish();
		
	}

	public void calmanaconClick(View v) {
		Intent i = new Intent(this, Calmanac.class);
		startActivity(i);
		finish();

	}

	public void mykalnirnayonClick(View v) {
		Intent i = new Intent(this, Personalize.class);
		startActivity(i);
		finish();

	}
}

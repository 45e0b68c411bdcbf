/*
 * Lets the user pick a new daily reminder time and re-arms every saved event reminder at that
 * time. onCreate reads the stored hour and minute from usersettings and opens a time picker, whose
 * listener keeps the choice in mHour and mMinute. saveonClick writes that choice back to
 * usersettings, shows a spinner and starts MyTask, whose background step runs cancelReminders.
 * cancelReminders walks each event with reminderset = 1, cancels its alarm and calls setReminder,
 * which schedules a fresh alarm from the event's date and the chosen time and sets the flag again.
 * onPostExecute then closes the spinner and the activity.
 */
package com.talnotra.kalnirnay.phonemar;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;

public class ResetReminder extends  Activity{
	String TAG = "Reminder Layout";
	int noteOrReminder = 0;
	Spinner noOfDays;
	ProgressDialog progress;

	final int requestCode = 5432;
	final int CurrentYear = 2011;
	
	int dateToRemind;

	int monthToRemind;

	int editOrNew;

	
	TimePicker timePicker;



	
	TextView timeTV;
	int hourToRemind, minuteToRemind, noOfDaysInAdvance;
	
	Button mPickTime;
	
    final int TIME_DIALOG_ID = 1;

    private int mHour=10;
    private int mMinute=10;
    DataBaseHelper dbc = new DataBaseHelper(this);
	SQLiteDatabase sqldb = null;
    String reminderText;
    int reminder_hr ;
	int reminder_min ;
	String date_id ;
	String tag = "Reminder Settings";
  
   
	/** Called when the activity is first created. */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.reminderlayout);
        
		Bundle bundle = getIntent().getExtras();
		dateToRemind =  bundle.getInt("DATE_ID");
	    monthToRemind =  bundle.getInt("MONTH_ID");
		editOrNew = bundle.getInt("oneNoteOnClick");
		noteOrReminder =  bundle.getInt("NoteOrReminder");
		reminderText = bundle.getString("EditText");

        timeTV = (TextView)findViewById(R.id.timeTV);
        
        
        try
        {
        	sqldb = dbc.openDataBase();
        	if(sqldb.isOpen()){
        		// Only the first row is read. On an empty table getInt throws, the catch below
        		// logs it, and the 10:10 defaults stay in place with timeTV left unset.
        		Cursor c1 = sqldb.rawQuery("select reminder_hr,reminder_min from usersettings",null);
        		c1.moveToFirst();
        		mHour = c1.getInt(0);
        		mMinute = c1.getInt(1);
        		// Minutes under 10 get a leading zero, so 9 and 5 show as 9:05 and 14 and 30 as
        		// 14:30. Hours are never padded.
        		timeTV.setText(mHour+ ":" + (mMinute>9?(mMinute):("0"+mMinute)));
        		c1.close();
        	}
        	sqldb.close();
        }
        catch(Exception ex)
        {
        	ex.printStackTrace();

        }
        
        mPickTime = (Button) findViewById(R.id.setTime);
        mPickTime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(TIME_DIALOG_ID);
            }
        });

         // open the time picker right away
           showDialog(TIME_DIALOG_ID);
	}
	


    @Override
    protected Dialog onCreateDialog(int id) {
         Dialog d = null;
         // showDialog calls this only the first time an id is shown and then reuses the dialog, so
         // its start time is whatever mHour/mMinute held at that first call.
         switch (id) {
         case TIME_DIALOG_ID:
              // false asks for a 12-hour display, but the listener still receives hourOfDay in
              // 24-hour form.
              d = new TimePickerDialog(this,
                        mTimeSetListener, mHour, mMinute, false);
              break;
         }
         return d;
    }
    
	private TimePickerDialog.OnTimeSetListener mTimeSetListener =
	        new TimePickerDialog.OnTimeSetListener() {
	            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
	                mHour = hourOfDay;
	                mMinute = minute;
	                timeTV.setText(mHour+ ":" + (mMinute>9?(mMinute):("0"+mMinute)));  
	                
	                
	            }
	        };

	public void saveonClick(View v) 
		{
				ContentValues cv = new ContentValues();
				
				cv.put("reminder_hr", mHour);
				cv.put("reminder_min", mMinute);
				
				// progress dialog;
				// 1. Store the reminder time settings in the DB.
				
				try
				{
					sqldb = dbc.openDataBase();
					if(sqldb.isOpen()){
						// A null where-clause updates every row of usersettings.
						sqldb.update("usersettings", cv, null, null);
						progress = new ProgressDialog(this);
						progress.setIndeterminate(true);
						progress.setMessage("Resetting Reminders");
						progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progress.show();
						
						// 2. Cancel and reschedule all reminders.
						MyTask myAsyncTask = new MyTask();
						// execute returns at once, so rescheduling runs on a worker thread while
						// the lines below close the connections and show the toast.
						myAsyncTask.execute();
						
					}
					sqldb.close();
					dbc.close();
					Toast.makeText(getApplicationContext(), "Settings Saved.",
							Toast.LENGTH_SHORT).show();
				}
				catch(Exception ex)
				{
					ex.printStackTrace();

				}
				finally{
					sqldb.close();
				}
				
			}
	
	public void cancelonClick(View v)
	{
		finish();
	}
	
	/**
	 * Runs on MyTask's worker thread and uses the mHour/mMinute chosen before save, not each
	 * event's old time.
	 */
	public void cancelReminders() throws Exception {

		String query = "SELECT rowid,event_en,date FROM events where reminderset = 1";

		// 1. Set reminderset =0 for all reminders.		
		// 2. re-trigger all alarms using Date (month,day,year) and mHour, 
		// mMinute.
		
		// The task runs beside saveonClick, which closes dbc and the sqldb field: keep a connection of its own.
		SQLiteDatabase sqldb = new DataBaseHelper(this).openDataBase();
		

		if (sqldb.isOpen()) {
			Cursor c1 = sqldb.rawQuery(query, null);
			c1.moveToFirst();
			String reminderText, dateStr;
			 
			while (!c1.isAfterLast()) {
				int rowid = c1.getInt(0);
				reminderText=c1.getString(1);
			    dateStr=c1.getString(2);
				// The flag is cleared first and setReminder sets it back to 1. If setReminder
				// throws, for example on a badly formed date, the exception leaves this loop, so
				// that row and every row after it keep the state they had.
				String updateQuery = "update events set reminderset=0 where rowid ="+rowid;
				sqldb.execSQL(updateQuery);

				int requestCode = rowid;

				Intent alarmIntent = new Intent(getApplicationContext(),
						AlarmReceiver.class);

				// Alarm matching uses the request code (rowid) and the intent's target, not its
				// extras, so this bare intent finds the alarm built in setReminder.
				PendingIntent senderPI = PendingIntent.getBroadcast(
						getApplicationContext(), requestCode, alarmIntent,
						PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);

				AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
				alarmMgr.cancel(senderPI);
				setReminder(dateStr,mHour,mMinute,rowid,reminderText);
				
				c1.moveToNext();
			}
			c1.close();
		}
		sqldb.close();
	}
	
	
	/**
	 * Parses dateStr, arms the alarm only if that moment is not yet past, and marks the row
	 * reminderset = 1 either way.
	 */
	public void setReminder(String dateStr,int hour,int min,int rowid,String reminderText) throws Exception{ 
		
		int requestCode = rowid;
		
		// dateStr is month/day/year
		int month = Integer.parseInt( dateStr.substring(0,dateStr.indexOf("/")));
		// The day is the text between the first and last slash and the year is everything after
		// the last one. Text without slashes or with non-numeric parts throws to the caller.
		int date = Integer.parseInt( dateStr.substring(dateStr.indexOf("/")+1,dateStr.lastIndexOf("/")));
		int year = Integer.parseInt( dateStr.substring(dateStr.lastIndexOf("/")+1,dateStr.length()));
		
                Calendar cal = Calendar.getInstance();
                // Calendar months count from 0, so month 3 (March) is stored as 2.
                cal.set(Calendar.MONTH, month-1);
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.DATE, date);
            
          
            
    		SQLiteDatabase sqldb = new DataBaseHelper(this).openDataBase();
    		
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, min);

            // only schedule alarms that are not in the past
            Calendar currentCal = Calendar.getInstance();
            // after is false when both moments are equal, so an alarm for the current instant is
            // still set.
            if(!currentCal.after(cal)){
        		
        		Intent alarmIntent = new Intent(getApplicationContext(),AlarmReceiver.class);
        		
        		alarmIntent.putExtra("ReminderText", reminderText);
        		alarmIntent.putExtra("dateId", date);
        		alarmIntent.putExtra("monthId", month);	
        		// FLAG_UPDATE_CURRENT makes an existing PendingIntent with this rowid take the new
        		// extras.
        		PendingIntent senderPI= PendingIntent.getBroadcast(getApplicationContext(),requestCode,alarmIntent,PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
        		AlarmManager  alarmMgr = (AlarmManager)getSystemService(ALARM_SERVICE);
        		alarmMgr.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), senderPI);
        	}
            
            ContentValues cvToUpdate = new ContentValues();
            cvToUpdate.put("reminderset", 1);
            // Written even when the time has passed and no alarm was scheduled.
            sqldb.update("events", cvToUpdate, "rowid="+rowid, null);
            sqldb.close();
	}

	class MyTask extends AsyncTask<String, Object, Object>{

		
		@Override

		
		protected void onPreExecute() {

		   super.onPreExecute();

		   // saveonClick already showed this dialog, so this call just keeps it visible.
		   progress.show();

		}

		@Override

		protected Object doInBackground(String... params) {

			try {
				cancelReminders();
			} catch (Exception e) {
				// Errors are only logged. onPostExecute still runs and finishes the activity,
				// leaving any unprocessed rows as they were.
				e.printStackTrace();									
			}

		   return null;
		   
		}

		@Override

		protected void onPostExecute(Object result) {

			progress.cancel();
			finish();

			super.onPostExecute(result);

		}
		
	}

}

/*
 * Lets the user write or edit a note for one calendar day and optionally attach a time-of-day
 * reminder to it. onCreate turns the month and day extras into a "M/D/2012" key used in the
 * notepad table and into a display date; when an existing note is being edited it also reloads
 * that note's stored alarm. The reminder toggle opens a time picker whose result is kept in mHour
 * and mMinute until save. onClickSave either updates the row matching the key and the original
 * text or inserts a new row. It then schedules or cancels an AlarmManager broadcast to
 * AlarmReceiver whose request code is the row id plus 5000, so an edit can reach the alarm set
 * when the note was added.
 */
package com.talnotra.kalnirnay.phonemar;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NotepadActivity extends Activity {

	private static String TAG = "Notepad";

    /**
     * Month and day from the launching intent; 0 if no extras were passed. They are copied into
     * month_id and date_id, which the save and reminder code reads through the getters.
     */
    int MONTH_ID = 0;
    int DATE_ID = 0;
    int month_id = 0;
    int date_id = 0;
    /**
     * Request code of the reminder PendingIntent; both save paths overwrite it with rowid + 5000
     * before setReminder reads it.
     */
    int requestCode = 5432;
    String dateToFind = "";
    String dateToPrint = "";
	/**
	 * Every date key, stored year column and reminder time uses this fixed year.
	 */
	private final int CURRENT_YEAR = 2012;
    private final int TIME_DIALOG_ID = 123;

	TextView tv_Date;
	int mHour;
	int mMinute;
	ToggleButton noteRemindTB;
	/**
	 * Text of the note being edited, used with the date key to find its row; null when adding a
	 * new note.
	 */
	String NoteToEdit;
    /**
     * 1 selects the update path in onClickSave; any other value inserts a new row.
     */
    int oneNoteOnClick;
    int hours1;
    int minutes1;
    int originalAlarmEnabled;
    int originalAlarmHours;
    int originalAlarmMinutes;
    int m_id;
    int id;
    Spinner daysInAdvanceSpinner;
	
	public int getMonth_id() {
		return month_id;
	}

	public void setMonth_id(int monthId) {
		month_id = monthId;
	}

	public int getDate_id() {
		return date_id;
	}

	public void setDate_id(int dateId) {
		date_id = dateId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.notepad);

		ed = (EditText) findViewById(R.id.edittext);

        Bundle bundle_note = getIntent().getExtras();
        if(bundle_note != null) {
            MONTH_ID = bundle_note.getInt("MONTH_ID");
            DATE_ID = bundle_note.getInt("DATE_ID");
            m_id = bundle_note.getInt("month");
            id = bundle_note.getInt("date");

            NoteToEdit = bundle_note.getString("NoteToEdit");
            oneNoteOnClick = bundle_note.getInt("oneNoteOnClick");
            hours1 = bundle_note.getInt("hours1");
            minutes1 = bundle_note.getInt("minutes1");
        }

        tv_Date = (TextView) this.findViewById(R.id.txt_Date);
		noteRemindTB = (ToggleButton) findViewById(R.id.noteRemindTB);

        int alarm_enabled = 0;
        int alarm_hours = 0;
        int alarm_minutes = 0;

		setDate_id(DATE_ID);
		setMonth_id(MONTH_ID);

        // Key format of the notepad date_id column, e.g. MONTH_ID 3 and DATE_ID 7 give "3/7/2012"
        // with no zero padding.
        dateToFind = MONTH_ID + "/" + DATE_ID + "/" + CURRENT_YEAR;

        // The "MM" pattern still parses single-digit fields, so "3/7/2012" becomes "07/Mar/2012"
        // (month name follows the default locale). If parsing throws, dateToPrint stays "".
        SimpleDateFormat sdffrom = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat sdfto = new SimpleDateFormat("dd/MMM/yyyy");
        try {
            Date d1 = sdffrom.parse(dateToFind);
            dateToPrint = sdfto.format(d1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_Date.setText(dateToPrint);

        //open data base
        if(NoteToEdit != null) {
            // Edit mode: show the old text and look up its alarm by date key and exact original
            // text.
            ed.setText("" + NoteToEdit);

            sqldb = dbc.openDataBase();
            try {
                if (sqldb.isOpen()) {
                    // Only the first matching row is read; with no match the alarm fields stay 0
                    // and the toggle stays off.
                    Cursor c1 = sqldb.rawQuery("select alarm_enabled,alarm_hours,alarm_minutes " +
                            "from notepad where date_id=? and user_input=?",
                            new String[] { dateToFind, NoteToEdit });

                    if (c1.getCount() > 0) {
                        c1.moveToFirst();
                        alarm_enabled = c1.getInt(0);
                        alarm_hours = c1.getInt(1);
                        alarm_minutes = c1.getInt(2);
                    }
                    c1.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                sqldb.close();
            }

            if (alarm_enabled == 1) {
                noteRemindTB.setChecked(true);
                mHour = alarm_hours; mMinute = alarm_minutes;
                // Hours and minutes are padded to two digits, e.g. 9 and 5 show as "07/Mar/2012
                // AT 09 : 05".
                tv_Date.setText(dateToPrint + "  AT " + (alarm_hours <= 9 ? "0" + alarm_hours : "" + alarm_hours)
                        + " : " + (alarm_minutes <= 9 ? "0" + alarm_minutes : "" + alarm_minutes));
            }

        }

		// Checking the toggle asks for a time; unchecking only restores the plain date, and the
		// alarm is dropped when the note is saved.
		noteRemindTB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (noteRemindTB.isChecked()){
					Toast.makeText(getApplicationContext(), "ON", Toast.LENGTH_SHORT).show();
					showMyTimeDialog();
				}
				else{
					tv_Date.setText(dateToPrint);
					Toast.makeText(getApplicationContext(), "OFF", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	/**
	 * Built as a field initializer with this activity as context; every database use opens its own
	 * connection from it.
	 */
	DataBaseHelper dbc = new DataBaseHelper(this);
	SQLiteDatabase sqldb = null;
	EditText ed = null;
	/**
	 * A picked time is stored in mHour and mMinute and appended to the date label. Cancelling in
	 * any way unchecks the toggle, so a checked toggle means a time was chosen or reloaded.
	 */
	private void showMyTimeDialog() {

		TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				mHour = hourOfDay;
				mMinute = minute;
				tv_Date.setText(dateToPrint + "  AT " + (mHour <= 9 ? "0" + mHour : "" + mHour) + " : "
						+ (mMinute <= 9 ? "0" + mMinute : "" + mMinute));
			}
		};
		// Picker starts at 0:00 in 12-hour view; hourOfDay still arrives as 0–23.
		TimePickerDialog myTPDialog = new TimePickerDialog(this,
				mTimeSetListener, 0, 0, false);

		myTPDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				noteRemindTB.setChecked(false);
			}
		});

		myTPDialog.setCanceledOnTouchOutside(true);
		myTPDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						noteRemindTB.setChecked(false);
					}
				});
		myTPDialog.show();
	}

    DatePicker note_date_picker = null;
	int noOfDaysInAdvance = 0;
	/**
	 * Saves the note and brings its reminder in line with the toggle. In edit mode the row is
	 * found by the original text, so changing the text does not create a second row.
	 */
	public void onClickSave(View v) {

        if(oneNoteOnClick == 1)
        {
            EditText ed = (EditText) findViewById(R.id.edittext);

            sqldb = dbc.openDataBase();
            try {
                if (sqldb.isOpen()) {
                    // The row id identifies the note's alarm. With no match req stays 0 and
                    // becomes 5000.
                    int req = 0;
                    //Get the request code for updating notes
                    Cursor c1 = sqldb.rawQuery("select rowid,alarm_enabled,alarm_hours,alarm_minutes " +
                            "from notepad where date_id=? and user_input=?",
                            new String[] { dateToFind, String.valueOf(NoteToEdit) });
                    c1.moveToFirst();
                    if(c1.getCount()>0){
                        req = c1.getInt(0);
                        originalAlarmEnabled = c1.getInt(1);
                        originalAlarmHours = c1.getInt(2);
                        originalAlarmMinutes = c1.getInt(3);
                    }
                    c1.close();
                    // Same rowid + 5000 rule as the insert path, e.g. rowid 12 gives 5012.
                    req += 5000;
                    requestCode = req;

                    ContentValues values = new ContentValues();


                    // The toggle state decides what is stored; with the reminder off the hours and
                    // minutes are saved as 0.
                    int alarm_enabled = noteRemindTB.isChecked() ? 1 : 0;

                    values.put("date_id", "" + getMonth_id() + "/" + getDate_id() + "/" + CURRENT_YEAR);
                    values.put("user_input", "" + ed.getText().toString().trim());
                    values.put("alarm_enabled", alarm_enabled);
                    if (alarm_enabled == 1) {
                        values.put("alarm_hours", mHour);
                        values.put("alarm_minutes", mMinute);
                    } else {
                        values.put("alarm_hours", 0);
                        values.put("alarm_minutes", 0);
                        // cancelReminder matches an alarm set by setReminder when the request code
                        // is the same, because PendingIntent matching ignores extras.
                        cancelReminder(req);
                    }

                    values.put("day", getDate_id());
                    values.put("month", getMonth_id());
                    values.put("year", CURRENT_YEAR);

                    // Uses the unchanged date key and the old text as the WHERE values, so the row
                    // written is the one just read.
                    String dateIdToUpdate = month_id + "/" + date_id + "/" + CURRENT_YEAR;
                    // updating row
                    sqldb.update("notepad", values, "date_id=? AND user_input=?",
                            new String[] { dateIdToUpdate, String.valueOf(NoteToEdit) });

                    Toast.makeText(getApplicationContext(),"Note Edited",Toast.LENGTH_SHORT).show();
                    if (originalAlarmEnabled == 1) {
                        if (alarm_enabled == 0) {
                            cancelReminder(req);
                        }
                    }
                    // A changed time cancels the old alarm first. setReminder then uses
                    // requestCode, which here equals req, so the alarm stays tied to this row.
                    if (alarm_enabled == 1) {
                        if (originalAlarmEnabled == 1 && (originalAlarmHours != mHour || originalAlarmMinutes != mMinute)) {
                            cancelReminder(req);
                        }
                        //Setting reminder
                        setReminder(ed.getText().toString().trim());
                    }
                    // Finishes only if the database opened; on an exception the screen stays open.
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                sqldb.close();
            }

        }
        else {
            EditText ed = (EditText) findViewById(R.id.edittext);

            sqldb = dbc.openDataBase();

            try {
                if (sqldb.isOpen()) {
                    ContentValues content_ADD_NOTES = new ContentValues();

                    String text = ed.getText().toString().trim();
                    // Empty or whitespace-only text stops the save before any insert; the finally
                    // block still closes the helper.
                    if (text.length() == 0) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(this);
                        alert.setMessage("Please enter text.");
                        alert.setPositiveButton("Ok", null);
                        alert.show();
                        return;
                    }

                    content_ADD_NOTES.put("date_id", "" + MONTH_ID + "/" + DATE_ID + "/" + CURRENT_YEAR);
                    content_ADD_NOTES.put("user_input", "" + text);

                    int alarm_enabled = noteRemindTB.isChecked() ? 1 : 0;
                    content_ADD_NOTES.put("alarm_enabled", alarm_enabled);
                    if (alarm_enabled == 1) {
                        content_ADD_NOTES.put("alarm_hours", mHour);
                        content_ADD_NOTES.put("alarm_minutes", mMinute);
                    } else {
                        content_ADD_NOTES.put("alarm_hours", 0);
                        content_ADD_NOTES.put("alarm_minutes", 0);
                    }

                    content_ADD_NOTES.put("day", getDate_id());
                    content_ADD_NOTES.put("month", getMonth_id());
                    content_ADD_NOTES.put("year", CURRENT_YEAR);

                    String dateIdToUpdate = MONTH_ID + "/" + DATE_ID + "/" + CURRENT_YEAR;
                    try {
                        // insert returns the new rowid or -1 on failure; the long is cast to int
                        // before rowid + 5000 is stored as the request code.
                        requestCode = (int) sqldb.insert("notepad", null, content_ADD_NOTES);
                        if (requestCode != -1) {
                            Toast.makeText(getApplicationContext(), "Note Saved", Toast.LENGTH_SHORT).show();
                            requestCode += 5000;
                            //Checking values present in database
                            Cursor c1 = sqldb.rawQuery("select * from notepad", null);

                            if (c1.getCount() > 0) {
                                c1.moveToFirst();
                                while (!c1.isAfterLast()) {
                                    c1.moveToNext();
                                }
                            }
                            c1.close();

                            //Set a reminder of the note
                            if (alarm_enabled == 1) {
                                setReminder(ed.getText().toString().trim());
                            }
                            //Return to TithiDisplay
                            Intent i = new Intent(NotepadActivity.this, TithiDisplay.class);
                            i.putExtra("ID", DATE_ID);
                            i.putExtra("Month_id", MONTH_ID);
                            // CLEAR_TOP makes an existing TithiDisplay come to front with the
                            // activities above it removed, and passes it the day and month.
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "Error while saving note", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes through the helper rather than sqldb, and a failure while closing is only
                // printed.
                try {

                    dbc.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
	}

	/**
	 * Sends a synthetic Back press through this activity's key handling, then finishes in case
	 * that did not.
	 */
	public void onClickCancel(View v) {

		dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		
		finish();
	}

	/**
	 * Schedules a one-shot wake-up broadcast carrying the note text, day and month. The caller
	 * must set requestCode first, since it decides which existing alarm is replaced.
	 */
	public void setReminder(String reminderText) {
		Toast.makeText(getApplicationContext(), "Saving...", Toast.LENGTH_SHORT).show();
		Calendar cal = Calendar.getInstance();

		// Calendar months are zero-based, so month_id 3 (March) becomes 2. Seconds and
		// milliseconds are left from the current time.
		cal.set(Calendar.MONTH, getMonth_id() - 1);
		cal.set(Calendar.DATE, getDate_id());
		cal.set(Calendar.YEAR, CURRENT_YEAR);
		cal.set(Calendar.HOUR_OF_DAY, mHour);
		cal.set(Calendar.MINUTE, mMinute);

		Intent alarmIntent = new Intent(getApplicationContext(),
				AlarmReceiver.class);

		alarmIntent.putExtra("ReminderText", reminderText);
		alarmIntent.putExtra("dateId", date_id);
		alarmIntent.putExtra("monthId", getMonth_id());

		// FLAG_UPDATE_CURRENT reuses a PendingIntent with the same request code and replaces its
		// extras, so saving again with the same code overwrites the earlier alarm instead of
		// adding one.
		PendingIntent senderPI = PendingIntent.getBroadcast(
				getApplicationContext(), requestCode, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);

		AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		// RTC_WAKEUP fires at wall-clock time and wakes the device.
		alarmMgr.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), senderPI);
	}

	/**
	 * Rebuilds the PendingIntent with the given request code and no extras, which still matches
	 * the one setReminder registered, and removes any alarm scheduled with it.
	 */
	public void cancelReminder(int req) {
		Intent alarmIntent = new Intent(getApplicationContext(),
				AlarmReceiver.class);

		PendingIntent senderPI = PendingIntent.getBroadcast(
				getApplicationContext(), req, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);

		AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		alarmMgr.cancel(senderPI);
	}
}

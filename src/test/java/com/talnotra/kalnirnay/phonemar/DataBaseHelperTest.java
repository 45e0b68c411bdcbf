/*
 * Checks that DataBaseHelper fills the database once and that a later createDataBase leaves saved
 * rows alone. A first helper builds the file and stores a note. A fresh helper on the same
 * application then finds the file, skips the rebuild and still sees the note.
 */
package com.talnotra.kalnirnay.phonemar;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

	/**
	 * Reads the first column of the first row, which suits the single-value count queries below.
	 */
	private static int count(SQLiteDatabase db, String query) {
		Cursor c = db.rawQuery(query, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	@Test
	public void createsTheYearOnceAndKeepsWhatWasSaved() throws Exception {
		DataBaseHelper dbc = new DataBaseHelper(RuntimeEnvironment.getApplication());
		dbc.createDataBase();
		SQLiteDatabase db = dbc.openDataBase();
		// 366 distinct dates, as 2012 is a leap year.
		assertEquals(366, count(db, "select count(distinct date) from events"));
		assertEquals(1, count(db, "select count(*) from usersettings"));
		db.execSQL("insert into notepad (date_id, user_input) values ('1/5/2012', 'a note')");
		dbc.close();

		DataBaseHelper again = new DataBaseHelper(RuntimeEnvironment.getApplication());
		again.createDataBase();
		db = again.openDataBase();
		assertEquals(1, count(db, "select count(*) from notepad"));
		again.close();
	}
}

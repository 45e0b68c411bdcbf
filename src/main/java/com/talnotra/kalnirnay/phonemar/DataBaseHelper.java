/*
 * Creates the app's database on first use from the SQL script shipped in the assets, and opens it
 * read-write for the screens. The context is only kept by the constructor, since the activities
 * build this helper before they have their base context.
 */
package com.talnotra.kalnirnay.phonemar;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class DataBaseHelper {

	private static final String DB_NAME = "kalnirnay12";
	private static final String DB_SCRIPT = "kalnirnay12.sql";

	private final Context myContext;
	private SQLiteDatabase myDataBase;

	public DataBaseHelper(Context context) {
		this.myContext = context;
	}

	/* Builds the database from the asset script unless it is there already. */
	public void createDataBase() throws IOException {
		File dbFile = myContext.getDatabasePath(DB_NAME);
		if (dbFile.exists())
			return;
		dbFile.getParentFile().mkdirs();
		File tmpFile = new File(dbFile.getPath() + ".tmp");
		tmpFile.delete();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(tmpFile, null);
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				myContext.getAssets().open(DB_SCRIPT), "UTF-8"));
		try {
			db.beginTransaction();
			StringBuilder statement = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				statement.append(line).append('\n');
				if (line.trim().endsWith(";")) {
					db.execSQL(statement.toString());
					statement.setLength(0);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
			reader.close();
		}
		if (!tmpFile.renameTo(dbFile))
			throw new IOException("Could not create " + dbFile);
	}

	public SQLiteDatabase openDataBase() {
		myDataBase = SQLiteDatabase.openDatabase(myContext.getDatabasePath(DB_NAME).getPath(),
				null, SQLiteDatabase.OPEN_READWRITE);
		return myDataBase;
	}

	public synchronized void close() {
		if (myDataBase != null)
			myDataBase.close();
	}
}

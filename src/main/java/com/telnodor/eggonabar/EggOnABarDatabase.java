package com.telnodor.eggonabar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telnodor.eggonabar.DataDictionary.Level;

class EggOnABarDatabase {

	private DatabaseHelper helper;
	private SQLiteDatabase mDatabase;
	/**
	 * Only the latest cursor is held here; earlier ones returned by queries are left for the
	 * caller to close.
	 */
	private Cursor cursor;

	public EggOnABarDatabase(Context context) {

		// get DatabaseHelper object
		helper = new DatabaseHelper(context);
	}

	// to open database
	public void open() {
		// get writable object
		mDatabase = helper.getWritableDatabase();
	}

	// to close database
	public void close() {
		// Throws if open() was never called, since mDatabase is still null.
		mDatabase.close();

	}

	// to insert level record
	public void insertRecord(ContentValues contentValues) {
		mDatabase.insert(Level.LEVEL_TABLE_NAME, null, contentValues);
	}

	// retrieves specific record from level table
	public Cursor getRecord(int id) {

		cursor = mDatabase.query(Level.LEVEL_TABLE_NAME, // table name
				null, // columns
				Level.LEVEL_ID + "=?", new String[] { Integer.toString(id) }, // selection
				null, // group by
				null, // having
				null // order by
				);

		// The cursor is positioned on its first row; if no row has this id, moveToFirst returns
		// false and reads fail.
		cursor.moveToFirst();
		return cursor;
	}

	// Getting All Records
	public Cursor getAllRecord() {

		cursor = mDatabase.query(Level.LEVEL_TABLE_NAME, // table name
				null, // columns
				null, null, // selection
				null, // group by
				null, // having
				null // order by
				);

		cursor.moveToFirst();
		return cursor;
	}

	// set Current Level Complete Data
	public void setCurrentLevelCompleteData(int recordId,
			ContentValues contentValues) {

		// Updates only the row whose levelId matches; an unknown id changes nothing.
		mDatabase.update(Level.LEVEL_TABLE_NAME, // table name
				contentValues, Level.LEVEL_ID + "=?", // selection
				new String[] { Integer.toString(recordId) }

		);
	}

	// set Next Level Complete Data
	public void setNextLevelCompleteData(int recordId,
			ContentValues contentValues) {

		// Same update as setCurrentLevelCompleteData; the caller picks which row id to pass.
		mDatabase.update(Level.LEVEL_TABLE_NAME, // table name
				contentValues, Level.LEVEL_ID + "=?", // selection
				new String[] { Integer.toString(recordId) }

		);
	}

}

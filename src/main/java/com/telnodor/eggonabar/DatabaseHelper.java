/*
 * Creates the level table the first time the database is opened and seeds it with forty default
 * rows, each with locked "false", time "00:00" and counter zero.
 */
package com.telnodor.eggonabar;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telnodor.eggonabar.DataDictionary.Level;

class DatabaseHelper extends SQLiteOpenHelper {

	// database name
	private static final String DATABASE_NAME = "EggOnABar.db";

	// database version
	private static final int DATABASE_VERSION = 1;

	// constructor
	public DatabaseHelper(Context context) {
		// A null cursor factory means the default cursor; the stored version is compared with
		// DATABASE_VERSION to decide whether onUpgrade runs.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// create all tables
	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL("CREATE TABLE " + Level.LEVEL_TABLE_NAME + " ("
				+ Level.LEVEL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ Level.LEVEL_LOCKED + " TEXT," + Level.LEVEL_TIME + " TEXT,"
				+ Level.LEVEL_COUNTER + " INTEGER" + ");");

		// Seeding happens inside onCreate, so the rows are written only when the table is first
		// created.
		setInitialRecords(db);
	}

	// set records on table
	private void setInitialRecords(SQLiteDatabase db) {
		ContentValues mContentValues = new ContentValues();

		mContentValues.put(Level.LEVEL_LOCKED, "false");
		mContentValues.put(Level.LEVEL_TIME, "00:00");
		mContentValues.put(Level.LEVEL_COUNTER, 0);

		db.insert(Level.LEVEL_TABLE_NAME, null, mContentValues);

		mContentValues.clear();

		// The row inserted above plus 39 here gives 40 rows, and AUTOINCREMENT numbers them 1 to
		// 40 in insert order.
		for (int i = 0; i < 39; i++) {
			mContentValues.put(Level.LEVEL_LOCKED, "false");
			mContentValues.put(Level.LEVEL_TIME, "00:00");
			mContentValues.put(Level.LEVEL_COUNTER, 0);

			db.insert(Level.LEVEL_TABLE_NAME, null, mContentValues);
			mContentValues.clear();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

/*
 * Names the SQLite table and its columns that store one record per game level: an id, a locked
 * flag, a time text and a counter.
 */
package com.telnodor.eggonabar;

import android.provider.BaseColumns;

public class DataDictionary {
	public static final class Level implements BaseColumns {

		// table name
		public static final String LEVEL_TABLE_NAME = "tableLevel";

		// table columns
		public static final String LEVEL_ID = "levelId";
		public static final String LEVEL_LOCKED = "levelLocked";
		public static final String LEVEL_TIME = "levelTime";
		public static final String LEVEL_COUNTER = "levelCounter";
		
	}
}

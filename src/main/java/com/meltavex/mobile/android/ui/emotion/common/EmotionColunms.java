/*
 * Builds the SQLite statement for the emotions table, whose emotion column is the unique key.
 */
package com.meltavex.mobile.android.ui.emotion.common;

public class EmotionColunms {
	// 表情存储
	private static String TABLE_NAME = "emotions";
	private static String COLUMN_EMOTION = "emotion";
	private static String COLUMN_URL = "url";
	private static String COLUMN_ID = "_id";
	private static String COLUMN_IMG = "img";
	private static String COLUMN_SIZE = "size";
	private static String COLUMN_TIME = "time";
	private static String COLUMN_DATA = "_data";
	
	/**
	 * IF NOT EXISTS makes a rerun do nothing, and ON CONFLICT REPLACE makes inserting an existing
	 * emotion value delete the old row and add the new one with a new _id.
	 */
	public static String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME
            + " (_id INTEGER PRIMARY KEY autoincrement," 
            + COLUMN_URL + " TEXT,"
            + COLUMN_EMOTION + " TEXT  UNIQUE ON CONFLICT REPLACE,"
            + COLUMN_IMG + " BLOB,"
            + COLUMN_SIZE + " INTEGER,"
            + COLUMN_DATA + " TEXT,"
            + COLUMN_TIME + " LONG);";
}

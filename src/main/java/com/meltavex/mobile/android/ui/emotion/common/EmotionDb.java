/*
 * Opens emotion.db at version 3 and creates the emotions table from
 * EmotionColunms.CREATE_TABLE_SQL on first use. When the version rises, it drops the table, so
 * stored rows are lost, and then calls onCreate to rebuild it.
 */
package com.meltavex.mobile.android.ui.emotion.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EmotionDb extends SQLiteOpenHelper {

	private static String databaseName    = "emotion.db";

	/**
	 * 数据库版本3
	 */
	private static int    databaseVersion = 3;

	public EmotionDb(Context context) {
		super(context, databaseName, null, databaseVersion);
	}
	
	private EmotionDb(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
		super(context,name,factory,version);
	}
	

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(EmotionColunms.CREATE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		if (newVersion > oldVersion)
			database.execSQL("DROP TABLE IF EXISTS emotions");
		onCreate(database);
	}
}

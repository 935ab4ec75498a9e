/*
 * Defines the emoticon table through a single lazily created instance named "emonticons". Its
 * create statement is keyed by a unique emotion string. Its upgrade hook hands work to the parent
 * only for old versions below 118.
 */
package com.meltavex.mobile.android.model;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class EmonticonsModel extends BaseModel{
	private static EmonticonsModel instance = null;
	private EmonticonsModel(String TableName){
		this.tableName = TableName;
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static EmonticonsModel getInstance(){
		if(instance == null){
			instance = new EmonticonsModel("emonticons");
		}
		return instance;
	}
	/**
	 * 设置表列的类型
	 * eg: return Emonticons.class;
	 */
	@Override
	public Class getColumnClass() {
		return Emonticons.class;
	}

	@Override
	public String getCreateSql() {
		// EMOTION is UNIQUE ON CONFLICT REPLACE, so in SQLite inserting a row whose emotion
		// already exists removes the old row and stores the new one instead of failing.
		return "CREATE TABLE IF NOT EXISTS " + this.tableName + " (" +
				Emonticons._ID + " INTEGER PRIMARY KEY," +
				Emonticons.URL + " TEXT," +
				Emonticons.EMOTION + " TEXT  UNIQUE ON CONFLICT REPLACE," +
				Emonticons.IMG + " BLOB," +
				Emonticons.SIZE + " INTEGER," +
				Emonticons._DATA + " TEXT);";
	}
	/**
	 * 仅当旧版本低于118时才执行父类的升级逻辑
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade from 117 runs the parent logic, while one from 118 or later leaves the table
		// untouched.
		if(oldVersion < 118){
			super.onUpgrade(db, oldVersion, newVersion);
		}
	}

	public static final class Emonticons implements BaseColumns{
		public final static String URL="url";
		public final static String EMOTION="emotion";
		public final static String IMG="img";
		public final static String SIZE="size";
		public final static String _DATA="_data";
	}

}

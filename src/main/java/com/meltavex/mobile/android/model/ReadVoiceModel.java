/*
 * Declares the readVoiceStatus table, which records a set of ids, and exposes the column name
 * through ReadVoiceColumns.
 */
package com.meltavex.mobile.android.model;

import android.provider.BaseColumns;

public class ReadVoiceModel extends BaseModel {
	public final String TAG = "ReadVoiceModel";
	
	private ReadVoiceModel(String tableName) {
		this.tableName = tableName;
	}
	
	private static ReadVoiceModel instance = null;
	
	public static ReadVoiceModel getInstance() {
		if (instance==null) {
			instance = new ReadVoiceModel("readVoiceStatus");
		}
		return instance;
	}
	
	@Override
	public Class getColumnClass() {
		return ReadVoiceColumns.class;
	}
	 
	@Override
	public String getCreateSql() {
		StringBuffer str = new StringBuffer("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" ").append("(");
        str.append("_id INTEGER PRIMARY KEY,");
        // UNIQUE with no ON CONFLICT clause uses SQLite's default ABORT, so inserting an id
        // already present fails with a constraint error instead of replacing the row.
        str.append("id INTEGER UNIQUE");
        str.append(");");
        return str.toString();
	}
	
	/**
	 * Inherits _ID and _COUNT from BaseColumns and adds ID for the id column.
	 */
	public static class ReadVoiceColumns implements BaseColumns{
	    public static final String ID = "id";
	}
}

/*
 * Lazily created single model for the "messages" table, supplying its create statement and the
 * MessagesModel$Messages column class.
 */
package com.meltavex.mobile.android.model;

public class MessagesModel extends BaseModel{
	private static MessagesModel instance = null;

	private MessagesModel(String tablename) {
		this.tableName = tablename;
	}
	
	public static MessagesModel getInstance(){
		if(instance==null){
			instance = new MessagesModel("messages");
		}
		return instance;
	}

	@Override
	public Class getColumnClass() {
		return MessagesModel$Messages.class;
	}

	@Override
	public String getCreateSql() {
		// id and time are declared LONG, which SQLite gives NUMERIC affinity, so whole numbers are
		// still stored as integers. id is UNIQUE ON CONFLICT REPLACE, so re-inserting a message id
		// overwrites the older row.
		return "CREATE TABLE IF NOT EXISTS " + tableName + " ("
		+ MessagesModel$Messages._ID + " INTEGER PRIMARY KEY,"
		+ MessagesModel$Messages.ID + " LONG UNIQUE ON CONFLICT REPLACE,"
		+ MessagesModel$Messages.USER_ID + " INTEGER,"
		+ MessagesModel$Messages.USER_NAME + " TEXT,"
		+ MessagesModel$Messages.HEAD_URL + " TEXT,"
		+ MessagesModel$Messages.TIME + " LONG,"
		+ MessagesModel$Messages.CONTENT+ " TEXT," 
		+ MessagesModel$Messages.TITLE+ " TEXT, " 
		+ MessagesModel$Messages.IS_READ+ " INTEGER," 
		+ MessagesModel$Messages.IS_OUT_MESSAGE + " INTEGER" 
		+ ");";
	}

	
}

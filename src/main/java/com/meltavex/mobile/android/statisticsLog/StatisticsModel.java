/*
 * Describes the SQLite table named statistics to BaseModel. It supplies a lazily created single
 * instance, the column-name class, and the statement that creates the table.
 */
package com.meltavex.mobile.android.statisticsLog;

import com.meltavex.mobile.android.model.BaseModel;

public class StatisticsModel extends BaseModel{
	private static StatisticsModel instance = null;
	
	private StatisticsModel(String tableName){
		this.tableName = tableName;
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static StatisticsModel getInstance(){
		if(instance == null){
			instance = new StatisticsModel("statistics");
		}
		return instance;
	}

	@Override
	public Class getColumnClass(){
		return StatisticsModel$Statistics.class;
	}
	
	@Override
	public String getCreateSql() {
		// IF NOT EXISTS lets this statement run again without failing once the table exists. _id
		// is the INTEGER PRIMARY KEY that lines up with BaseColumns._ID.
		String datasql = "CREATE TABLE IF NOT EXISTS "+tableName
				+"(_id INTEGER PRIMARY KEY,time LONG,identifier TEXT,sample INTEGER,value INTEGER,extra1 TEXT,extra2 TEXT,extra3 TEXT,extra4 TEXT,extra5 TEXT,expand TEXT);";
		String cmdsql = "Create Table cmd" + datasql;
		return datasql;
	}

}

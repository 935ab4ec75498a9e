/*
 * Stores one update time per page name in the pullUpdateTime table. It is the only model in this
 * document that overrides getUri to give a content URI. getColumnClass returns the PullUpdateTime
 * column constants.
 */
package com.meltavex.mobile.android.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class PullUpdateTimeModel extends BaseModel {
	
	
	private PullUpdateTimeModel(String tableName) {
		this.tableName = tableName;
	}
	
	private static PullUpdateTimeModel instance = null;
	
	public static PullUpdateTimeModel getInstance() {
		if (instance==null) {
			instance = new PullUpdateTimeModel("pullUpdateTime");
		}
		return instance;
	}
	
	@Override
	public Uri getUri() {
		// The URI is a fixed content authority followed by the table name, giving a path that ends
		// in /pullUpdateTime, so renaming the table changes the URI too.
		return Uri.parse("content://com.meltavex.mobile.apad.base/"+tableName);
	}

	@Override
	public Class getColumnClass() {
		return PullUpdateTime.class;
	}

	@Override
	public String getCreateSql() {
		StringBuffer str = new StringBuffer("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" ").append("(");
        str.append("_id INTEGER PRIMARY KEY,");
        // There is one row per pageName: writing a new time for an existing page replaces its row
        // rather than adding one.
        str.append("pageName TEXT UNIQUE ON CONFLICT REPLACE,");
        str.append("type TEXT,");
        // updateTime is TEXT, so sorting or comparing on it compares strings, not numbers.
        str.append("updateTime TEXT ");
        str.append(");");
        return str.toString();
	}

	
	/**
	 * Columns of {@link PullUpdateTimeModel}
	 * 
	 */
	public static final class PullUpdateTime implements BaseColumns {

		// column
				
		/**
		 * pull page name<br>
		 * column type : <b>TEXT</b>
		 */
		public static final String PAGE_NAME = "pageName";
		
		/**
		 * type of feed page<br>
		 * column type : <b>TEXT</b>
		 */
		public static final String TYPE = "type";
		
		/**
		 * update time<br>
		 * column type : <b>TEXT</b>
		 */
		public static final String UPDATE_TIME = "updateTime";
		
	}

}

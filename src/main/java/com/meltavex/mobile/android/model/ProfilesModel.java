/*
 * Defines the profile table, which keeps one BLOB of data per profile page type. getColumnClass
 * exposes the Profile constants, whose TYPE and DATA values equal the column names in
 * getCreateSql.
 */
package com.meltavex.mobile.android.model;

import android.provider.BaseColumns;

public class ProfilesModel extends BaseModel {

	private ProfilesModel(String tableName) {
		this.tableName = tableName;
	}
	
	private static ProfilesModel instance = null;
	
	public static ProfilesModel getInstance() {
		if (instance==null) {
			instance = new ProfilesModel("profile");
		}
		return instance;
	}

	@Override
	public Class getColumnClass() {
		return Profile.class;
	}

	@Override
	public String getCreateSql() {
		StringBuffer str = new StringBuffer("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" ").append("(");
        str.append("_id INTEGER PRIMARY KEY,");
        // UNIQUE ON CONFLICT REPLACE on type keeps one row per type: saving type 3 again deletes
        // the old row and stores the new blob.
        str.append("type INTEGER UNIQUE ON CONFLICT REPLACE,");
        str.append("data BLOB");
        str.append(");");
        return str.toString();
	}


	/**
	 * Columns of {@link ProfilesModel}
	 * 
	 */	
	public static final class Profile implements BaseColumns {

		/**
		 * public constructor
		 */
		public Profile() {

		}

		/**
		 * type of profile page<br>
		 * column type : <b>INTEGER</b>
		 */
		public static final String TYPE = "type";

		/** data of profile page <br>
		 * column type : <b>BLOB</b>
		 */
		public static final String DATA = "data";

	}
}

/*
 * Defines the profile_pagehead table. A lazily created single instance holds the table name, and
 * getCreateSql builds its CREATE TABLE IF NOT EXISTS statement; no column constants are declared
 * here.
 */
package com.meltavex.mobile.android.model;

public class ProfilePageHeadModel extends BaseProfileHeadModel {


	private ProfilePageHeadModel(String tableName) {
		this.tableName = tableName;
	}
	
	private static ProfilePageHeadModel instance = null;
	
	public static ProfilePageHeadModel getInstance() {
		if (instance==null) {
			instance = new ProfilePageHeadModel("profile_pagehead");
		}
		return instance;
	}

	@Override
	public String getCreateSql() {
		// No column is declared UNIQUE, so each insert adds a row and nothing here replaces an
		// earlier one.
		StringBuffer str = new StringBuffer("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" ").append("(");
        str.append("_id INTEGER PRIMARY KEY,");
        
        str.append("user_id INTEGER ,");
        str.append("user_name TEXT ,");
        str.append("head_url TEXT ,");
        str.append("tiny_head_url TEXT ,");
        str.append("content TEXT ,");
        str.append("pageIsFan INTEGER ,");
        str.append("pageWatchersCount INTEGER ,");
        str.append("pageBasicInfo TEXT ,");
        str.append("pageDetailInfo TEXT ,");
        str.append("pageHot TEXT ,");
        
        str.append("pageChecked INTEGER");
        str.append(");");
        return str.toString();
	}

}

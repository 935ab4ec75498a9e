/*
 * Defines the profile_userhead table, which holds one user's profile header. getInstance lazily
 * creates the single object that carries the table name, and getCreateSql returns the CREATE TABLE
 * IF NOT EXISTS statement. Lists such as schools, jobs and likes each go into a single TEXT
 * column.
 */
package com.meltavex.mobile.android.model;

public class ProfileUserHeadModel extends BaseProfileHeadModel {

	private ProfileUserHeadModel(String tableName) {
		this.tableName = tableName;
	}
	
	private static ProfileUserHeadModel instance = null;
	
	public static ProfileUserHeadModel getInstance() {
		if (instance==null) {
			// The first call fixes the name profile_userhead; every later call reuses this object.
			instance = new ProfileUserHeadModel("profile_userhead");
		}
		return instance;
	}

	@Override
	public String getCreateSql() {
		StringBuffer str = new StringBuffer("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" ").append("(");
        // No column here is UNIQUE, so repeated inserts add rows rather than replacing one.
        str.append("_id INTEGER PRIMARY KEY,");
        
        str.append("is_friend INTEGER ,");      // 是否为好友
        str.append("user_id INTEGER ,");        // 用户id
        str.append("user_name TEXT ,");
        str.append("head_url TEXT ,");
        str.append("tiny_head_url TEXT ,");
        str.append("content TEXT ,");
        
        str.append("network TEXT ,");
        
        str.append("vip_stat INTEGER ,");       // 是否为ｖｉｐ
        str.append("vip_level INTEGER ,");      // vip等级
        str.append("is_star INTEGER ,");        // 是否为星人
        
        str.append("hometown_province TEXT ,");
        str.append("hometown_city TEXT ,");
        // year is declared TEXT while month and day are INTEGER.
        str.append("year TEXT ,");
        str.append("month INTEGER ,");
        str.append("day INTEGER ,");
        
        str.append("vip_icon_url TEXT ,");
        // The space after these commas is harmless; SQLite ignores whitespace between column
        // definitions.
        str.append("school_list TEXT, "); 
        str.append("job_list TEXT, "); 
        str.append("con_list TEXT, "); 
        str.append("like_list TEXT, "); 
        
        str.append("gender INTEGER ,");
        
        str.append("friend_count INTEGER ,");   // 好友数量
        str.append("pageHot TEXT ,");
        
        // This is the last column, so it has no trailing comma before the closing parenthesis.
        str.append("share_friend_count INTEGER");       // 共同好友数量
        str.append(");");
        return str.toString();
	}
	
}

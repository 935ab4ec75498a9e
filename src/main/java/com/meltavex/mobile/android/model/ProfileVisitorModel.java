/*
 * Defines the profile_visitor table through a lazily created single instance and a getCreateSql
 * that builds its CREATE TABLE IF NOT EXISTS statement. The columns, in name, type and order, are
 * the same as profile_status, and only the table name differs.
 */
package com.meltavex.mobile.android.model;

public class ProfileVisitorModel extends BaseProfileModel {


	private ProfileVisitorModel(String tableName) {
		this.tableName = tableName;
	}
	
	private static ProfileVisitorModel instance = null;
	
	public static ProfileVisitorModel getInstance() {
		if (instance==null) {
			// Only the first call constructs the object; afterwards the same instance and table
			// name are returned.
			instance = new ProfileVisitorModel("profile_visitor");
		}
		return instance;
	}

	@Override
	public String getCreateSql() {
		// The table is created only when absent; a device that already has it keeps its old
		// columns even if this list changes.
		StringBuffer str = new StringBuffer("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" ").append("(");
		str.append("_id INTEGER PRIMARY KEY,");
		// A duplicate id replaces the earlier row rather than raising a constraint error.
		str.append("id INTEGER UNIQUE ON CONFLICT REPLACE,");
		str.append("source_id INTEGER,");
		// LONG is not a SQLite type name, so these columns take NUMERIC affinity.
		str.append("sourceid_by_share LONG,");
		str.append("actor_id LONG,");
		str.append("size LONG,");
		str.append("actor_name TEXT,");
		str.append("prefix TEXT,");
		str.append("title TEXT,");
		str.append("time LONG,");
		str.append("type INTEGER,");
		str.append("encryption LONG,");
		str.append("comment_count LONG,");
		
		str.append("digest_of_attachement TEXT,");
		str.append("url_of_attachement TEXT,");
		str.append("head_url TEXT,");
		str.append("type_of_attachement TEXT,");
		str.append("mediaid_of_attachement LONG,");
		str.append("category TEXT,");
		str.append("description TEXT,");
		str.append("whisper LONG,");
		
		str.append("from_id LONG,");
		str.append("from_name TEXT,");
		str.append("url_by_share TEXT,");
		str.append("video_url TEXT,");
		str.append("vide_support LONG,");
		str.append("forward_status TEXT,");
		
		str.append("name_by_poi TEXT,");
		str.append("longitude LONG,");
		str.append("latitude LONG,");
		str.append("id_by_poi LONG,");
		str.append("pid_by_poi TEXT,");
		
		str.append("gender LONG,");
		str.append("friend LONG,");
		str.append("CountofMutualFriends LONG,");
		str.append("visible LONG,");
		str.append("has_password LONG,");
		str.append("forward_comment TEXT,");
		
		str.append("mainurl_of_attachement TEXT,");
		str.append("largeurl_of_attachement TEXT,");
		
		str.append("is_gif_of_attachement TEXT ,");
        str.append("single_image_width INTEGER ,");
        str.append("single_image_height INTEGER ,");
        
        str.append("like_gid TEXT ,");
        str.append("is_like INTEGER ,");
        str.append("like_count INTEGER ,");
		
		// The last column has no comma; anything appended after it needs one added here.
		str.append("count LONG");
		str.append(");");
		return str.toString();
	}

}

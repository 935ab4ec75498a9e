/*
 * Defines the SQLite table profile_minifeed. One lazily created instance carries the table name,
 * and getCreateSql builds the CREATE TABLE statement one column at a time. getColumnClass points
 * callers at column-name constants nested in BaseNewsFeedModel. Each feed item is flattened into
 * one wide row, with nine numbered slots per attachment field and two comment slots. A row
 * therefore has columns for at most nine attachments and two comments.
 */
package com.meltavex.mobile.android.model;

public class ProfileMiniFeedModel extends BaseModel {

	/**
	 * Private, so getInstance is the only way to get an object; tableName set here is the value
	 * getCreateSql splices into the statement.
	 */
	private ProfileMiniFeedModel(String tableName) {
		this.tableName = tableName;
	}
	
	private static ProfileMiniFeedModel instance = null;
	
	/**
	 * The first call builds the instance with the name profile_minifeed, and every later call
	 * returns that same object, so all callers share one table name.
	 */
	public static ProfileMiniFeedModel getInstance() {
		if (instance==null) {
			instance = new ProfileMiniFeedModel("profile_minifeed");
		}
		return instance;
	}
	
	@Override
	public String getCreateSql() {
        // IF NOT EXISTS turns the statement into a no-op when the table already exists, so a
        // column added below does not reach a database created earlier; that table keeps its old
        // column list.
        StringBuffer str = new StringBuffer("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" ").append("(");
        str.append("_id INTEGER PRIMARY KEY,");
        // ON CONFLICT REPLACE makes SQLite delete the stored row with the same id and insert the
        // new one, so saving item id 42 twice leaves one row holding the second version instead of
        // failing.
        str.append("id INTEGER UNIQUE ON CONFLICT REPLACE,");
        str.append("type INTEGER ,");
        str.append("source_id INTEGER ,");
        str.append("actor_id INTEGER ,");
        str.append("actor_name TEXT ,");
        str.append("head_url TEXT ,");
        str.append("head_link TEXT ,");
        str.append("prefix TEXT ,");
        str.append("title TEXT ,");
        str.append("need_sid INTEGER ,");
        str.append("url TEXT ,");
        str.append("description TEXT ,");
        str.append("time INTEGER ,");
        str.append("comment_count INTEGER ,");
        str.append("origin_type INTEGER ,");
        str.append("origin_title TEXT ,");
        str.append("origin_image TEXT ,");
        str.append("origin_page_id INTEGER ,");
        str.append("origin_url TEXT ,");
        str.append("is_checked INTEGER ,");
        str.append("voice_id INTEGER ,");
        str.append("voice_url TEXT ,");
        str.append("voice_length INTEGER ,");
        str.append("voice_size INTEGER ,");
        str.append("rate INTEGER ,");
        str.append("view_count INTEGER ,");
        // i runs 0 through 8, appending url_of_attachement0 up to url_of_attachement8, then one
        // _size column. The same pattern repeats for nine attachment fields, adding 9 × (9 + 1) =
        // 90 columns. Each loop body is a single unbraced statement, so a second line added under
        // a for would run only once.
        for(int i=0; i<9; i++)
        	str.append("url_of_attachement").append(i).append(" TEXT ,");
        str.append("url_of_attachement_size INTEGER ,");
        
        for(int i=0; i<9; i++)
        	str.append("mainurl_of_attachement").append(i).append(" TEXT ,");
        str.append("mainurl_of_attachement_size INTEGER ,");

        for(int i=0; i<9; i++)
        	str.append("largeurl_of_attachement").append(i).append(" TEXT ,");
        str.append("largeurl_of_attachement_size INTEGER ,");
        
        for(int i=0; i<9; i++)
        	str.append("type_of_attachement").append(i).append(" TEXT ,");
        str.append("type_of_attachement_size INTEGER ,");
        
        for(int i=0; i<9; i++)
        	str.append("src_of_attachement").append(i).append(" TEXT ,");
        str.append("src_of_attachement_size INTEGER ,");
        
        for(int i=0; i<9; i++)
        	str.append("digest_of_attachement").append(i).append(" TEXT ,");
        str.append("digest_of_attachement_size INTEGER ,");
        
        // Only the mediaid and ownerid slots are declared INTEGER; the other attachment slots,
        // is_gif included, are TEXT.
        for(int i=0; i<9; i++)
        	str.append("mediaid_of_attachement").append(i).append(" INTEGER ,");
        str.append("mediaid_of_attachement_size INTEGER ,");
        
        for(int i=0; i<9; i++)
        	str.append("ownerid_of_attachement").append(i).append(" INTEGER ,");
        str.append("ownerid_of_attachement_size INTEGER ,");
        
        for(int i=0; i<9; i++)
        	str.append("is_gif_of_attachement").append(i).append(" TEXT ,");
        str.append("is_gif_of_attachement_size INTEGER ,");
        
        str.append("single_image_width INTEGER ,");
        str.append("single_image_height INTEGER ,");

        str.append("like_gid TEXT ,");
        str.append("is_like INTEGER ,");
        str.append("like_count INTEGER ,");

        str.append("sourceid_by_share INTEGER ,");
        str.append("from_id INTEGER ,");
        str.append("from_name TEXT ,");
        str.append("url_by_share TEXT ,");
        str.append("video_url TEXT ,");
        str.append("vide_support INTEGER ,");
        str.append("forward_status TEXT ,");
        str.append("owner_source_id INTEGER ,");
        
        str.append("id_by_poi INTEGER ,");
        str.append("pid_by_poi TEXT ,");
        str.append("name_by_poi TEXT ,");
        str.append("address_by_poi TEXT ,");
        str.append("comment_by_poi TEXT ,");
        str.append("url_by_poi TEXT ,");
        // These are spelled long_itude and lat_itude, unlike the longitude and latitude columns of
        // profile_share, profile_status and profile_visitor, so queries against this table must
        // use these names.
        str.append("long_itude INTEGER ,");
        str.append("lat_itude INTEGER ,");
        
        str.append("page_image_url TEXT ,");
        str.append("comment_by_share TEXT ,");
        str.append("forward_comment TEXT ,");
        
        // There are exactly two comment slots, suffixes 0 and 1, sharing one
        // username_of_comment_size column; a third comment would need four more columns here.
        str.append("username_of_comment0 TEXT ,");
        str.append("content_of_comment0 TEXT ,");
        str.append("time_of_comment0 INTEGER ,");
        str.append("voice_of_comment0 TEXT ,");
        
        str.append("username_of_comment1 TEXT ,");
        str.append("content_of_comment1 TEXT ,");
        str.append("time_of_comment1 INTEGER ,");
        str.append("voice_of_comment1 TEXT ,");
        str.append("username_of_comment_size INTEGER ,");
        
        str.append("vip_level INTEGER ,");
        str.append("vip_icon_url TEXT ,");
        str.append("photo_count INTEGER ,");
        str.append("actor_url TEXT ,");
        // suggest_text_1 and suggest_intent_query match the column names Android's SearchManager
        // reads for search suggestions.
        str.append("suggest_text_1 TEXT,");
        str.append("render_type INTEGER ,");
        // This is the last column and has no trailing comma; a column appended after it must add
        // one, or SQLite rejects the statement with a syntax error.
        str.append("suggest_intent_query TEXT");
        str.append(");");
        return str.toString();
	}

	@Override
	public Class getColumnClass() {
		// The column constants come from the nested NewsFeed class of BaseNewsFeedModel, not from
		// a class in this file.
		return BaseNewsFeedModel.NewsFeed.class;
	}
}

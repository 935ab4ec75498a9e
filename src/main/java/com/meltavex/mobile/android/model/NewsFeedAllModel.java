/*
 * Lazily created single model for the "newsfeed_all" table. It extends BaseNewsFeedModel and
 * contributes only the table name and its create statement. Each row stores one feed entry, keyed
 * by a unique id, with its attachments and recent comments spread across fixed numbered columns
 * rather than child tables. The column names are literal strings, so any code that reads or writes
 * these rows must use exactly the same spellings.
 */
package com.meltavex.mobile.android.model;

public class NewsFeedAllModel extends BaseNewsFeedModel {

	/**
	 * Set by the first getInstance call and reused on every later call.
	 */
	private static NewsFeedAllModel instance = null;
	/**
	 * Private, so getInstance is the only way to get the model; the name goes into the inherited
	 * tableName field.
	 */
	private NewsFeedAllModel(String tablename) {
		this.tableName = tablename;

	}
	
	public static NewsFeedAllModel getInstance(){
		if(instance==null){
			instance = new NewsFeedAllModel("newsfeed_all");
		}
		return instance;
	}
	
	
	/**
	 * Builds a new string on each call. IF NOT EXISTS makes running it against an existing table a
	 * no-op, so columns added here never reach a table that was already created.
	 */
	@Override
	public String getCreateSql() {
		// _id is the INTEGER PRIMARY KEY and id is UNIQUE ON CONFLICT REPLACE, so storing an entry
		// whose id is already present deletes the old row and inserts the new one. Nine attachment
		// attributes (url, mainurl, largeurl, type, src, digest, mediaid, ownerid, is_gif) each
		// get slots 0 through 8 plus a matching _size INTEGER column, which caps an entry at nine
		// attachments. Comments get two slots, 0 and 1, each with username, content, time and
		// voice, plus username_of_comment_size. suggest_text_1 and suggest_intent_query use
		// SearchManager's suggestion column names.
		return "CREATE TABLE IF NOT EXISTS "
		+ tableName + " ("
		+ "_id INTEGER PRIMARY KEY,"
		+ "id INTEGER UNIQUE ON CONFLICT REPLACE,"
		+ "type INTEGER ,"
		+ "source_id INTEGER ,"
		+ "actor_id INTEGER ,"
		+ "actor_name TEXT ,"
		+ "head_url TEXT ,"
		+ "head_link TEXT ,"
		+ "prefix TEXT ,"
		+ "title TEXT ,"
		+ "need_sid INTEGER ,"
		+ "url TEXT ,"
		+ "description TEXT ,"
		+ "time INTEGER ,"
		+ "comment_count INTEGER ,"
		+ "origin_type INTEGER ,"
		+ "origin_title TEXT ,"
		+ "origin_image TEXT ,"
		+ "origin_page_id INTEGER ,"
		+ "origin_url TEXT ,"
		+ "is_checked INTEGER ,"
		+ "voice_id INTEGER ,"
		+ "voice_url TEXT ,"
		+ "voice_length INTEGER ,"
		+ "voice_size INTEGER ,"
		+ "rate INTEGER ,"
		+ "view_count INTEGER ,"
		+ "url_of_attachement0 TEXT ,"
		+ "url_of_attachement1 TEXT ,"
		+ "url_of_attachement2 TEXT ,"
		+ "url_of_attachement3 TEXT ,"
		+ "url_of_attachement4 TEXT ,"
		+ "url_of_attachement5 TEXT ,"
		+ "url_of_attachement6 TEXT ,"
		+ "url_of_attachement7 TEXT ,"
		+ "url_of_attachement8 TEXT ,"
		
		+ "url_of_attachement_size INTEGER ,"

		+ "mainurl_of_attachement0 TEXT ,"
		+ "mainurl_of_attachement1 TEXT ,"
		+ "mainurl_of_attachement2 TEXT ,"
		+ "mainurl_of_attachement3 TEXT ,"
		+ "mainurl_of_attachement4 TEXT ,"
		+ "mainurl_of_attachement5 TEXT ,"
		+ "mainurl_of_attachement6 TEXT ,"
		+ "mainurl_of_attachement7 TEXT ,"
		+ "mainurl_of_attachement8 TEXT ,"
		
		+ "mainurl_of_attachement_size INTEGER ,"

		+ "largeurl_of_attachement0 TEXT ,"
		+ "largeurl_of_attachement1 TEXT ,"
		+ "largeurl_of_attachement2 TEXT ,"
		+ "largeurl_of_attachement3 TEXT ,"
		+ "largeurl_of_attachement4 TEXT ,"
		+ "largeurl_of_attachement5 TEXT ,"
		+ "largeurl_of_attachement6 TEXT ,"
		+ "largeurl_of_attachement7 TEXT ,"
		+ "largeurl_of_attachement8 TEXT ,"
		
		+ "largeurl_of_attachement_size INTEGER ,"

		
		+ "type_of_attachement0 TEXT ,"
		+ "type_of_attachement1 TEXT ,"
		+ "type_of_attachement2 TEXT ,"
		+ "type_of_attachement3 TEXT ,"
		+ "type_of_attachement4 TEXT ,"
		+ "type_of_attachement5 TEXT ,"
		+ "type_of_attachement6 TEXT ,"
		+ "type_of_attachement7 TEXT ,"
		+ "type_of_attachement8 TEXT ,"
		

		+ "type_of_attachement_size INTEGER ,"
		
		+ "src_of_attachement0 TEXT ,"
		+ "src_of_attachement1 TEXT ,"
		+ "src_of_attachement2 TEXT ,"
		+ "src_of_attachement3 TEXT ,"
		+ "src_of_attachement4 TEXT ,"
		+ "src_of_attachement5 TEXT ,"
		+ "src_of_attachement6 TEXT ,"
		+ "src_of_attachement7 TEXT ,"
		+ "src_of_attachement8 TEXT ,"
		
		+ "src_of_attachement_size INTEGER ,"
		
		+ "digest_of_attachement0 TEXT ,"
		+ "digest_of_attachement1 TEXT ,"
		+ "digest_of_attachement2 TEXT ,"
		+ "digest_of_attachement3 TEXT ,"
		+ "digest_of_attachement4 TEXT ,"
		+ "digest_of_attachement5 TEXT ,"
		+ "digest_of_attachement6 TEXT ,"
		+ "digest_of_attachement7 TEXT ,"
		+ "digest_of_attachement8 TEXT ,"
		

		+ "digest_of_attachement_size INTEGER ,"
		
		
		+ "mediaid_of_attachement0 INTEGER ,"
		+ "mediaid_of_attachement1 INTEGER ,"
		+ "mediaid_of_attachement2 INTEGER ,"
		+ "mediaid_of_attachement3 INTEGER ,"
		+ "mediaid_of_attachement4 INTEGER ,"
		+ "mediaid_of_attachement5 INTEGER ,"
		+ "mediaid_of_attachement6 INTEGER ,"
		+ "mediaid_of_attachement7 INTEGER ,"
		+ "mediaid_of_attachement8 INTEGER ,"
		

		+ "mediaid_of_attachement_size INTEGER ,"

		
		+ "ownerid_of_attachement0 INTEGER ,"
		+ "ownerid_of_attachement1 INTEGER ,"
		+ "ownerid_of_attachement2 INTEGER ,"
		+ "ownerid_of_attachement3 INTEGER ,"
		+ "ownerid_of_attachement4 INTEGER ,"
		+ "ownerid_of_attachement5 INTEGER ,"
		+ "ownerid_of_attachement6 INTEGER ,"
		+ "ownerid_of_attachement7 INTEGER ,"
		+ "ownerid_of_attachement8 INTEGER ,"
		
		
		+ "ownerid_of_attachement_size INTEGER ,"
		

		+ "is_gif_of_attachement0 TEXT ,"
		+ "is_gif_of_attachement1 TEXT ,"
		+ "is_gif_of_attachement2 TEXT ,"
		+ "is_gif_of_attachement3 TEXT ,"
		+ "is_gif_of_attachement4 TEXT ,"
		+ "is_gif_of_attachement5 TEXT ,"
		+ "is_gif_of_attachement6 TEXT ,"
		+ "is_gif_of_attachement7 TEXT ,"
		+ "is_gif_of_attachement8 TEXT ,"
		
		+ "is_gif_of_attachement_size INTEGER ,"

		+ "single_image_width INTEGER ,"
		+ "single_image_height INTEGER ,"
		
		+ "like_gid TEXT ,"
		+ "is_like INTEGER ,"
		+ "like_count INTEGER ,"
		
		+ "sourceid_by_share INTEGER ,"
		
		+ "from_id INTEGER ,"
		+ "from_name TEXT ,"
		
		+ "url_by_share TEXT ,"
		
		+ "video_url TEXT ,"
		+ "vide_support INTEGER ,"
		
		+ "forward_status TEXT ,"
		
		+ "owner_source_id INTEGER ,"
		
		+ "id_by_poi INTEGER ,"
		+ "pid_by_poi TEXT ,"
		+ "name_by_poi TEXT ,"
		+ "address_by_poi TEXT ,"
		+ "comment_by_poi TEXT ,"
		+ "url_by_poi TEXT ,"
		+ "long_itude INTEGER ,"
		+ "lat_itude INTEGER ,"
		+ "page_image_url TEXT ,"
		
		+ "comment_by_share TEXT ,"
		
		+ "forward_comment TEXT ,"
		
		//评论
		+ "username_of_comment0 TEXT ,"
		+ "content_of_comment0 TEXT ,"
		+ "time_of_comment0 INTEGER ,"
		+ "voice_of_comment0 TEXT ,"
		
		
		+ "username_of_comment1 TEXT ,"
		+ "content_of_comment1 TEXT ,"
		+ "time_of_comment1 INTEGER ,"
		+ "voice_of_comment1 TEXT ,"
		
		+ "username_of_comment_size INTEGER ,"
		
		+ "vip_level INTEGER ,"
		+ "vip_icon_url TEXT ,"
		
		+ "photo_count INTEGER ,"
		
		+ "actor_url TEXT ,"
		
		+ "suggest_text_1 TEXT,"
		+ "render_type INTEGER ,"
		
		+ "suggest_intent_query TEXT"

		+ ");";
	}

}

/*
 * Holds one lazily created NewsFeedPhotoModel tied to the table name newsfeed_photo, and supplies
 * the SQLite statement that creates that table. Callers reach the object only through getInstance,
 * because the constructor is private. The constructor stores the name in the inherited tableName
 * field, and getCreateSql later splices that field into its statement. Each feed item is stored as
 * one flat row: scalar columns, nine numbered slots for each attachment property, and two numbered
 * slots for each comment property, with each group followed by a _size column. The column list
 * matches the one in NewsFeedPlaceModel; only the table name differs.
 */
package com.meltavex.mobile.android.model;

/**
 * photo feed存储model
 *
 */
public class NewsFeedPhotoModel extends BaseNewsFeedModel {
	
	/**
	 * The shared object stays null until the first getInstance call creates it, and nothing in
	 * this class resets it afterwards.
	 */
	private static NewsFeedPhotoModel instance = null;
	
	/**
	 * Every call after the first returns the same object, so all callers share one tableName
	 * value.
	 */
	public static NewsFeedPhotoModel getInstance() {
		// This null check makes creation lazy: the first call builds the object, and later calls
		// go straight to the return.
		if (null == instance) {
			// The table name is fixed here, and getCreateSql builds its statement from whatever
			// this constructor stored.
			instance = new NewsFeedPhotoModel("newsfeed_photo");
		}
		return instance;
	}
	
	/**
	 * The constructor is private, so getInstance is the only way to obtain an object of this
	 * class.
	 */
	private NewsFeedPhotoModel(String tableName) {
		// tableName is not declared in this class, so it is the field inherited from
		// BaseNewsFeedModel; it has to be set before getCreateSql runs, and assigning it here
		// ensures that.
		this.tableName = tableName;
	}
	
	/**
	 * 建表语句
	 */
	@Override
	public String getCreateSql() {
		// Concatenation puts tableName first, so for the singleton the result starts "CREATE TABLE
		// IF NOT EXISTS newsfeed_photo (". Because of IF NOT EXISTS, running it against a database
		// that already has the table changes nothing, so columns added here never reach an
		// existing table. _id is INTEGER PRIMARY KEY, which SQLite treats as the rowid. The UNIQUE
		// ON CONFLICT REPLACE rule on id deletes any stored row with the same id before inserting,
		// so two inserts with id 42 leave one row holding the later values.
		return "CREATE TABLE IF NOT EXISTS " + tableName + " ("
				+ "_id" + " INTEGER PRIMARY KEY,"
				+ "id"	+ " INTEGER UNIQUE ON CONFLICT REPLACE,"
				+ "type" + " INTEGER ,"
				+ "source_id" + " INTEGER ,"
				+ "actor_id" + " INTEGER ,"
				+ "actor_name" + " TEXT ,"
				+ "head_url" + " TEXT ,"
				+ "head_link" + " TEXT ,"
				+ "prefix" + " TEXT ,"
				+ "title" + " TEXT ,"
				+ "need_sid" + " INTEGER ,"
				+ "url" + " TEXT ,"
				+ "description" + " TEXT ,"
				+ "time" + " INTEGER ,"
				+ "comment_count" + " INTEGER ,"
				+ "origin_type" + " INTEGER ,"
				+ "origin_title" + " TEXT ,"
				+ "origin_image" + " TEXT ,"
				+ "origin_page_id" + " INTEGER ,"
				+ "origin_url" + " TEXT ,"
				+ "is_checked" + " INTEGER ,"
				+ "voice_id" + " INTEGER ,"
				+ "voice_url" + " TEXT ,"
				+ "voice_length" + " INTEGER ,"
				+ "voice_size" + " INTEGER ,"
				+ "rate" + " INTEGER ,"
				+ "view_count" + " INTEGER ,"
				+ "url_of_attachement" + "0 TEXT ,"
				+ "url_of_attachement" + "1 TEXT ,"
				+ "url_of_attachement" + "2 TEXT ,"
				+ "url_of_attachement" + "3 TEXT ,"
				+ "url_of_attachement" + "4 TEXT ,"
				+ "url_of_attachement" + "5 TEXT ,"
				+ "url_of_attachement" + "6 TEXT ,"
				+ "url_of_attachement" + "7 TEXT ,"
				+ "url_of_attachement" + "8 TEXT ,"
				+ "url_of_attachement_size" + " INTEGER ,"
				+ "mainurl_of_attachement" + "0 TEXT ,"
				+ "mainurl_of_attachement" + "1 TEXT ,"
				+ "mainurl_of_attachement" + "2 TEXT ,"
				+ "mainurl_of_attachement" + "3 TEXT ,"
				+ "mainurl_of_attachement" + "4 TEXT ,"
				+ "mainurl_of_attachement" + "5 TEXT ,"
				+ "mainurl_of_attachement" + "6 TEXT ,"
				+ "mainurl_of_attachement" + "7 TEXT ,"
				+ "mainurl_of_attachement" + "8 TEXT ,"
				+ "mainurl_of_attachement_size" + " INTEGER ,"
				+ "largeurl_of_attachement" + "0 TEXT ,"
				+ "largeurl_of_attachement" + "1 TEXT ,"
				+ "largeurl_of_attachement" + "2 TEXT ,"
				+ "largeurl_of_attachement" + "3 TEXT ,"
				+ "largeurl_of_attachement" + "4 TEXT ,"
				+ "largeurl_of_attachement" + "5 TEXT ,"
				+ "largeurl_of_attachement" + "6 TEXT ,"
				+ "largeurl_of_attachement" + "7 TEXT ,"
				+ "largeurl_of_attachement" + "8 TEXT ,"
				+ "largeurl_of_attachement_size" + " INTEGER ,"
				+ "type_of_attachement" + "0 TEXT ,"
				+ "type_of_attachement" + "1 TEXT ,"
				+ "type_of_attachement" + "2 TEXT ,"
				+ "type_of_attachement" + "3 TEXT ,"
				+ "type_of_attachement" + "4 TEXT ,"
				+ "type_of_attachement" + "5 TEXT ,"
				+ "type_of_attachement" + "6 TEXT ,"
				+ "type_of_attachement" + "7 TEXT ,"
				+ "type_of_attachement" + "8 TEXT ,"
				+ "type_of_attachement_size" + " INTEGER ,"
				+ "src_of_attachement" + "0 TEXT ,"
				+ "src_of_attachement" + "1 TEXT ,"
				+ "src_of_attachement" + "2 TEXT ,"
				+ "src_of_attachement" + "3 TEXT ,"
				+ "src_of_attachement" + "4 TEXT ,"
				+ "src_of_attachement" + "5 TEXT ,"
				+ "src_of_attachement" + "6 TEXT ,"
				+ "src_of_attachement" + "7 TEXT ,"
				+ "src_of_attachement" + "8 TEXT ,"
				+ "src_of_attachement_size" + " INTEGER ,"
				+ "digest_of_attachement" + "0 TEXT ,"
				+ "digest_of_attachement" + "1 TEXT ,"
				+ "digest_of_attachement" + "2 TEXT ,"
				+ "digest_of_attachement" + "3 TEXT ,"
				+ "digest_of_attachement" + "4 TEXT ,"
				+ "digest_of_attachement" + "5 TEXT ,"
				+ "digest_of_attachement" + "6 TEXT ,"
				+ "digest_of_attachement" + "7 TEXT ,"
				+ "digest_of_attachement" + "8 TEXT ,"
				+ "digest_of_attachement_size" + " INTEGER ,"
				+ "mediaid_of_attachement" + "0 INTEGER ,"
				+ "mediaid_of_attachement" + "1 INTEGER ,"
				+ "mediaid_of_attachement" + "2 INTEGER ,"
				+ "mediaid_of_attachement" + "3 INTEGER ,"
				+ "mediaid_of_attachement" + "4 INTEGER ,"
				+ "mediaid_of_attachement" + "5 INTEGER ,"
				+ "mediaid_of_attachement" + "6 INTEGER ,"
				+ "mediaid_of_attachement" + "7 INTEGER ,"
				+ "mediaid_of_attachement" + "8 INTEGER ,"
				+ "mediaid_of_attachement_size" + " INTEGER ,"
				+ "ownerid_of_attachement" + "0 INTEGER ,"
				+ "ownerid_of_attachement" + "1 INTEGER ,"
				+ "ownerid_of_attachement" + "2 INTEGER ,"
				+ "ownerid_of_attachement" + "3 INTEGER ,"
				+ "ownerid_of_attachement" + "4 INTEGER ,"
				+ "ownerid_of_attachement" + "5 INTEGER ,"
				+ "ownerid_of_attachement" + "6 INTEGER ,"
				+ "ownerid_of_attachement" + "7 INTEGER ,"
				+ "ownerid_of_attachement" + "8 INTEGER ,"
				+ "ownerid_of_attachement_size" + " INTEGER ,"
				+ "is_gif_of_attachement" + "0 TEXT ,"
				+ "is_gif_of_attachement" + "1 TEXT ,"
				+ "is_gif_of_attachement" + "2 TEXT ,"
				+ "is_gif_of_attachement" + "3 TEXT ,"
				+ "is_gif_of_attachement" + "4 TEXT ,"
				+ "is_gif_of_attachement" + "5 TEXT ,"
				+ "is_gif_of_attachement" + "6 TEXT ,"
				+ "is_gif_of_attachement" + "7 TEXT ,"
				+ "is_gif_of_attachement" + "8 TEXT ,"
				+ "is_gif_of_attachement_size" + " INTEGER ,"
				+ "single_image_width" + " INTEGER ,"
				+ "single_image_height" + " INTEGER ,"
				+ "like_gid" + " TEXT ,"
				+ "is_like" + " INTEGER ,"
				+ "like_count" + " INTEGER ,"
				+ "sourceid_by_share" + " INTEGER ,"
				+ "from_id" + " INTEGER ,"
				+ "from_name" + " TEXT ,"
				+ "url_by_share" + " TEXT ,"
				+ "video_url" + " TEXT ,"
				+ "vide_support" + " INTEGER ,"
				+ "forward_status" + " TEXT ,"
				+ "owner_source_id" + " INTEGER ,"
				+ "id_by_poi" + " INTEGER ,"
				+ "pid_by_poi" + " TEXT ,"
				+ "name_by_poi" + " TEXT ,"
				+ "address_by_poi" + " TEXT ,"
				+ "comment_by_poi" + " TEXT ,"
				+ "url_by_poi" + " TEXT ,"
				+ "long_itude" + " INTEGER ,"
				+ "lat_itude" + " INTEGER ,"
				+ "page_image_url" + " TEXT ,"
				+ "comment_by_share" + " TEXT ,"
				+ "forward_comment" + " TEXT ,"
				+ "username_of_comment" + "0 TEXT ,"
				+ "content_of_comment" + "0 TEXT ,"
				+ "time_of_comment" + "0 INTEGER ,"
				+ "voice_of_comment" + "0 TEXT ,"
				+ "username_of_comment" + "1 TEXT ,"
				+ "content_of_comment" + "1 TEXT ,"
				+ "time_of_comment" + "1 INTEGER ,"
				+ "voice_of_comment" + "1 TEXT ,"
				+ "username_of_comment_size" + " INTEGER ,"
				+ "vip_level" + " INTEGER ,"
				+ "vip_icon_url" + " TEXT ,"
				+ "photo_count" + " INTEGER ,"
				+ "actor_url" + " TEXT ,"
				+ "suggest_text_1" + " TEXT" +","
				+ "render_type" + " INTEGER ,"
				+ "suggest_intent_query" + " TEXT"
				+ ");";
	}
	
	
}

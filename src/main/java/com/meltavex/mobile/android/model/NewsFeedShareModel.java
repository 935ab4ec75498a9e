/*
 * Produces the SQLite CREATE TABLE statement for a table named newsfeed_share, held by one lazily
 * created shared object. getInstance builds that object on first use and stores the table name in
 * the inherited tableName field. getCreateSql reads that field to build the statement. The row is
 * flat: single item fields first, then nine numbered slots plus a _size count for each attachement
 * property, two numbered comment slots with their own count, and like, share, location and vip
 * fields. Everything else about the model is inherited from BaseNewsFeedModel.
 */
package com.meltavex.mobile.android.model;

public class NewsFeedShareModel extends BaseNewsFeedModel {
	/**
	 * Cached shared object; it stays null until the first getInstance call, and nothing in this
	 * class resets it.
	 */
	private static NewsFeedShareModel instance = null;
	/**
	 * Private, so getInstance is the only way to get an object. The given name ends up in the
	 * inherited tableName field that getCreateSql reads.
	 */
	private NewsFeedShareModel(String tableName){
		super();
		// Assigned after super() returns, so any code in the base constructor runs before
		// tableName holds this name.
		this.tableName = tableName;
	}
	
	/**
	 * The first call finds instance null, builds the model with "newsfeed_share" and caches it.
	 * Every later call skips the branch and returns that same object, so all callers work against
	 * one tableName.
	 */
	public static NewsFeedShareModel getInstance() {
		if (instance == null) {
			instance = new NewsFeedShareModel("newsfeed_share");
		}
		return instance;
	}

	/**
	 * Overrides the base schema method for this table. The output depends only on tableName, so
	 * repeated calls on the shared instance return equal strings.
	 */
	@Override
	public String getCreateSql() {
		// Column names are split across two appends: ",url_of_attachement" followed by "0 TEXT "
		// gives the column url_of_attachement0 of type TEXT, and "_size INTEGER " gives
		// url_of_attachement_size. Each attachement group runs 0 to 8, which is nine slots,
		// followed by its _size column. Comment fields use slots 0 and 1, and their count is
		// username_of_comment_size. Code that reads or writes these columns must use the joined
		// names exactly as spelled here.
		StringBuilder sql = new StringBuilder();
		// IF NOT EXISTS turns a second run into a no-op, so a column added here never reaches a
		// table that already exists. _id INTEGER PRIMARY KEY is SQLite's rowid alias and is filled
		// in when an insert omits it. id is UNIQUE ON CONFLICT REPLACE, so inserting a row whose
		// id is already stored deletes the old row and writes the new one, and saving the same
		// item twice leaves one row. The leading comma on each entry separates the columns, so
		// entries ending in " TEXT" with no space still join cleanly.
		sql.append("CREATE TABLE IF NOT EXISTS ").append(tableName)
				.append(" (_id").append(" INTEGER PRIMARY KEY")
				.append(",id").append(" INTEGER UNIQUE ON CONFLICT REPLACE")
				.append(",type").append(" INTEGER ").append(",source_id")
				.append(" INTEGER ").append(",actor_id").append(" INTEGER ")
				.append(",actor_name").append(" TEXT ").append(",head_url")
				.append(" TEXT ").append(",head_link").append(" TEXT ")
				.append(",prefix").append(" TEXT ").append(",title")
				.append(" TEXT ").append(",need_sid").append(" INTEGER ")
				.append(",url").append(" TEXT ").append(",description")
				.append(" TEXT ").append(",time").append(" INTEGER ")
				.append(",comment_count").append(" INTEGER ")
				.append(",origin_type").append(" INTEGER ")
				.append(",origin_title").append(" TEXT ")
				.append(",origin_image").append(" TEXT ")
				.append(",origin_page_id").append(" INTEGER ")
				.append(",origin_url").append(" TEXT ").append(",is_checked")
				.append(" INTEGER ").append(",voice_id").append(" INTEGER ")
				.append(",voice_url").append(" TEXT ").append(",voice_length")
				.append(" INTEGER ").append(",voice_size").append(" INTEGER ")
				.append(",rate").append(" INTEGER ").append(",view_count")
				.append(" INTEGER ")
				.append(",url_of_attachement").append("0 TEXT ")
				.append(",url_of_attachement").append("1 TEXT ")
				.append(",url_of_attachement").append("2 TEXT ")
				.append(",url_of_attachement").append("3 TEXT ")
				.append(",url_of_attachement").append("4 TEXT ")
				.append(",url_of_attachement").append("5 TEXT ")
				.append(",url_of_attachement").append("6 TEXT ")
				.append(",url_of_attachement").append("7 TEXT ")
				.append(",url_of_attachement").append("8 TEXT ")
				.append(",url_of_attachement").append("_size INTEGER ")
				.append(",mainurl_of_attachement").append("0 TEXT ")
				.append(",mainurl_of_attachement").append("1 TEXT ")
				.append(",mainurl_of_attachement").append("2 TEXT ")
				.append(",mainurl_of_attachement").append("3 TEXT ")
				.append(",mainurl_of_attachement").append("4 TEXT ")
				.append(",mainurl_of_attachement").append("5 TEXT ")
				.append(",mainurl_of_attachement").append("6 TEXT ")
				.append(",mainurl_of_attachement").append("7 TEXT ")
				.append(",mainurl_of_attachement").append("8 TEXT ")
				.append(",mainurl_of_attachement").append("_size INTEGER ")
				.append(",largeurl_of_attachement").append("0 TEXT ")
				.append(",largeurl_of_attachement").append("1 TEXT ")
				.append(",largeurl_of_attachement").append("2 TEXT ")
				.append(",largeurl_of_attachement").append("3 TEXT ")
				.append(",largeurl_of_attachement").append("4 TEXT ")
				.append(",largeurl_of_attachement").append("5 TEXT ")
				.append(",largeurl_of_attachement").append("6 TEXT ")
				.append(",largeurl_of_attachement").append("7 TEXT ")
				.append(",largeurl_of_attachement").append("8 TEXT ")
				.append(",largeurl_of_attachement").append("_size INTEGER ")
				.append(",type_of_attachement").append("0 TEXT ")
				.append(",type_of_attachement").append("1 TEXT ")
				.append(",type_of_attachement").append("2 TEXT ")
				.append(",type_of_attachement").append("3 TEXT ")
				.append(",type_of_attachement").append("4 TEXT ")
				.append(",type_of_attachement").append("5 TEXT ")
				.append(",type_of_attachement").append("6 TEXT ")
				.append(",type_of_attachement").append("7 TEXT ")
				.append(",type_of_attachement").append("8 TEXT ")
				.append(",type_of_attachement").append("_size INTEGER ")
				.append(",src_of_attachement").append("0 TEXT ")
				.append(",src_of_attachement").append("1 TEXT ")
				.append(",src_of_attachement").append("2 TEXT ")
				.append(",src_of_attachement").append("3 TEXT ")
				.append(",src_of_attachement").append("4 TEXT ")
				.append(",src_of_attachement").append("5 TEXT ")
				.append(",src_of_attachement").append("6 TEXT ")
				.append(",src_of_attachement").append("7 TEXT ")
				.append(",src_of_attachement").append("8 TEXT ")
				.append(",src_of_attachement").append("_size INTEGER ")
				.append(",digest_of_attachement").append("0 TEXT ")
				.append(",digest_of_attachement").append("1 TEXT ")
				.append(",digest_of_attachement").append("2 TEXT ")
				.append(",digest_of_attachement").append("3 TEXT ")
				.append(",digest_of_attachement").append("4 TEXT ")
				.append(",digest_of_attachement").append("5 TEXT ")
				.append(",digest_of_attachement").append("6 TEXT ")
				.append(",digest_of_attachement").append("7 TEXT ")
				.append(",digest_of_attachement").append("8 TEXT ")
				.append(",digest_of_attachement").append("_size INTEGER ")
				.append(",mediaid_of_attachement").append("0 INTEGER ")
				.append(",mediaid_of_attachement").append("1 INTEGER ")
				.append(",mediaid_of_attachement").append("2 INTEGER ")
				.append(",mediaid_of_attachement").append("3 INTEGER ")
				.append(",mediaid_of_attachement").append("4 INTEGER ")
				.append(",mediaid_of_attachement").append("5 INTEGER ")
				.append(",mediaid_of_attachement").append("6 INTEGER ")
				.append(",mediaid_of_attachement").append("7 INTEGER ")
				.append(",mediaid_of_attachement").append("8 INTEGER ")
				.append(",mediaid_of_attachement").append("_size INTEGER ")
				.append(",ownerid_of_attachement").append("0 INTEGER ")
				.append(",ownerid_of_attachement").append("1 INTEGER ")
				.append(",ownerid_of_attachement").append("2 INTEGER ")
				.append(",ownerid_of_attachement").append("3 INTEGER ")
				.append(",ownerid_of_attachement").append("4 INTEGER ")
				.append(",ownerid_of_attachement").append("5 INTEGER ")
				.append(",ownerid_of_attachement").append("6 INTEGER ")
				.append(",ownerid_of_attachement").append("7 INTEGER ")
				.append(",ownerid_of_attachement").append("8 INTEGER ")
				.append(",ownerid_of_attachement").append("_size INTEGER ")
				.append(",is_gif_of_attachement").append("0 TEXT ")
				.append(",is_gif_of_attachement").append("1 TEXT ")
				.append(",is_gif_of_attachement").append("2 TEXT ")
				.append(",is_gif_of_attachement").append("3 TEXT ")
				.append(",is_gif_of_attachement").append("4 TEXT ")
				.append(",is_gif_of_attachement").append("5 TEXT ")
				.append(",is_gif_of_attachement").append("6 TEXT ")
				.append(",is_gif_of_attachement").append("7 TEXT ")
				.append(",is_gif_of_attachement").append("8 TEXT ")
				.append(",is_gif_of_attachement").append("_size INTEGER ")
				.append(",single_image_width").append(" INTEGER ")
				.append(",single_image_height").append(" INTEGER ")
				.append(",like_gid TEXT ")
				.append(",is_like").append(" INTEGER ")
				.append(",like_count").append(" INTEGER ")
				.append(",sourceid_by_share").append(" INTEGER ")
				.append(",from_id").append(" INTEGER ")
				.append(",from_name TEXT ")
				.append(",url_by_share TEXT ")
				.append(",video_url TEXT ")
				.append(",vide_support").append(" INTEGER ")
				.append(",forward_status TEXT ")
				.append(",owner_source_id").append(" INTEGER ")
				.append(",id_by_poi").append(" INTEGER ")
				.append(",pid_by_poi TEXT ")
				.append(",name_by_poi TEXT ")
				.append(",address_by_poi TEXT ")
				.append(",comment_by_poi TEXT ")
				.append(",url_by_poi TEXT ")
				.append(",long_itude").append(" INTEGER ")
				.append(",lat_itude").append(" INTEGER ")
				.append(",page_image_url TEXT ")
				.append(",comment_by_share TEXT ")
				.append(",forward_comment TEXT ")
				.append(",username_of_comment").append("0 TEXT ")
				.append(",content_of_comment").append("0 TEXT ")
				.append(",time_of_comment").append("0 INTEGER ")
				.append(",voice_of_comment").append("0 TEXT ")
				.append(",username_of_comment").append("1 TEXT ")
				.append(",content_of_comment").append("1 TEXT ")
				.append(",time_of_comment").append("1 INTEGER ")
				.append(",voice_of_comment").append("1 TEXT ")
				.append(",username_of_comment").append("_size INTEGER ")
				.append(",vip_level").append(" INTEGER ")
				.append(",vip_icon_url TEXT ")
				.append(",photo_count").append(" INTEGER ")
				.append(",actor_url TEXT ")
				.append(",suggest_text_1").append(" TEXT")
				.append(",render_type").append(" INTEGER ")
				.append(",suggest_intent_query").append(" TEXT")
				.append(");");
		// Declared types set SQLite column affinity but do not enforce types, so a column such as
		// is_gif_of_attachement0 still accepts an integer.
		return sql.toString();
	}
}

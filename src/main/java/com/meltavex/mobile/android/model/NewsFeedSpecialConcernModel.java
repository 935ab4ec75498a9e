/*
 * Produces the SQLite CREATE TABLE statement for a table named newsfeed_specialconcern through one
 * shared, lazily built object. It uses the same pattern as the share model. getInstance sets the
 * table name once, and getCreateSql splices that name into a fixed column list identical to the
 * one NewsFeedShareModel emits. A column edited in one list needs the same edit in the other for
 * the two tables to keep matching layouts. Any other behaviour is inherited from
 * BaseNewsFeedModel, which also declares the tableName field used here.
 */
package com.meltavex.mobile.android.model;

public class NewsFeedSpecialConcernModel extends BaseNewsFeedModel {
	/**
	 * Null until getInstance first runs, then holds the one object for the rest of the process,
	 * since this class never clears it.
	 */
	private static NewsFeedSpecialConcernModel instance = null;
	/**
	 * Private, so no caller can make a second model with a different table name. The only name
	 * ever passed in is the one getInstance supplies.
	 */
	private NewsFeedSpecialConcernModel(String tableName){
		super();
		// Written after the base constructor has run; code there sees tableName before this
		// assignment.
		this.tableName = tableName;
	}
	
	/**
	 * Builds the model on the first call with "newsfeed_specialconcern" and caches it. Every later
	 * call returns the cached object unchanged.
	 */
	public static NewsFeedSpecialConcernModel getInstance() {
		if (instance == null) {
			instance = new NewsFeedSpecialConcernModel("newsfeed_specialconcern");
		}
		return instance;
	}
	
	
	/**
	 * Builds the full schema from the instance's tableName. Called on the shared instance, it
	 * always names newsfeed_specialconcern.
	 */
	@Override
	public String getCreateSql() {
		// The builder is created per call and nothing is cached, so the returned string always
		// reflects the current tableName.
		StringBuilder sql = new StringBuilder();
		// Each column name is completed by the next append. For example, ",mediaid_of_attachement"
		// plus "3 INTEGER " makes mediaid_of_attachement3 INTEGER. Nine attachement groups each
		// get slots 0 to 8 plus a _size column, which is 90 columns. Comments get slots 0 and 1 of
		// username, content, time and voice, plus username_of_comment_size. IF NOT EXISTS leaves
		// an existing table untouched. The REPLACE conflict rule on id swaps out an older row with
		// the same id instead of failing the insert, while _id, as the rowid alias, is assigned
		// automatically when omitted.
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
		// Returns the finished statement ending in ");". Declared types here only give SQLite
		// column affinity, so values of another type are still stored.
		return sql.toString();
	}

}

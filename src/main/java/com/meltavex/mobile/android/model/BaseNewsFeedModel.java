/*
 * Declares the column-name strings used for news feed data without defining a table of its own.
 * getCreateSql builds no SQL, and getColumnClass hands back the nested NewsFeed holder, which
 * carries every key as a public static String. Through BaseColumns, NewsFeed also inherits _ID and
 * _COUNT. Each of the nine attachment fields comes in three forms: a single key, a _SIZE key and
 * nine indexed keys numbered 0 to 8. This gives up to nine images their own column name per field.
 * Many strings match those in BaseProfileModel.ProfilePage exactly, but the location keys do not.
 */
package com.meltavex.mobile.android.model;

import android.provider.BaseColumns;

public class BaseNewsFeedModel extends BaseModel{
	/**
	 * 建表语句（此类不建表）
	 */
	@Override
	public  String getCreateSql(){
		// The body is only null, with no SQL built, unlike EmonticonsModel and
		// FavoriteFriendsModel, which return CREATE TABLE IF NOT EXISTS strings.
		return null;
	}
	/**
	 * 设置表列的类型
	 * eg: return NewsFeed.class;
	 */
	@Override
	public Class getColumnClass() {
		// Returns the class object of the nested holder, not an instance; the holder's public
		// static String fields are the column names this model exposes.
		return NewsFeed.class;
	}

	/**
	 * Holds only constants, and nothing here creates an instance of it. Implementing BaseColumns
	 * adds _ID ("_id") and _COUNT ("_count") next to the keys below.
	 */
	public static final class NewsFeed  implements BaseColumns{
		/**
		 * 此处需要确认查库字段和网络请求到的字段是否一致,若不一致,则应该在此处添加
		 */
		public static final String ID = "id"; 
		public static final String TYPE = "type";
		public static final String ACTOR_ID = "actor_id";
		public static final String ACTOR_NAME = "actor_name";
		public static final String ACTOR_URL = "actor_url";
		public static final String DESCRIPTION = "description";
		public static final String FROM_ID = "from_id";
		public static final String FROM_NAME = "from_name";
		public static final String HEAD_URL = "head_url";
		public static final String HEAD_LINK = "head_link";
		public static final String PREFIX = "prefix";
		public static final String SOURCE_ID = "source_id";
		public static final String TITLE = "title";
		public static final String TIME = "time";
		public static final String URL = "url";
		public static final String VIDEO_URL = "video_url";
		public static final String NEED_SID = "need_sid";
		/**
		 * These nine unsuffixed attachment keys each name one value per field; the indexed groups
		 * further down repeat every one of them with a _SIZE key and slots 0 to 8.
		 */
		public static final String TYPE_OF_ATTACHEMENT = "type_of_attachement";
		public static final String DIGEST_OF_ATTACHEMENT = "digest_of_attachement";
		public static final String LARGEURL_OF_ATTACHEMENT = "largeurl_of_attachement";
		public static final String OWNERID_OF_ATTACHEMENT = "ownerid_of_attachement";
		public static final String MEDIAID_OF_ATTACHEMENT = "mediaid_of_attachement";
		public static final String SRC_OF_ATTACHEMENT = "src_of_attachement";
		public static final String MAINURL_OF_ATTACHEMENT = "mainurl_of_attachement";
		public static final String URL_OF_ATTACHEMENT = "url_of_attachement";
		public static final String IS_GIF_OF_ATTACHEMENT = "is_gif_of_attachement";
		public static final String SINGLE_IMAGE_WIDTH = "single_image_width";
		public static final String SINGLE_IMAGE_HEIGHT = "single_image_height";
		
		/**
		 * The constant name and its value differ: EDM_SUBTYPE stands for the string "render_type",
		 * so code reading a cursor or map must use that value, not the field name.
		 */
		public static final String EDM_SUBTYPE = "render_type";
		/**
		 * These two strings equal the values of Android's SearchManager.SUGGEST_COLUMN_TEXT_1 and
		 * SUGGEST_COLUMN_QUERY, the column names the search suggestion framework reads.
		 */
		public static final String SUGGEST_COLUMN_TEXT_1 = "suggest_text_1";
		public static final String SUGGEST_COLUMN_QUERY = "suggest_intent_query";
		public static final String VOICE_ID = "voice_id";
		public static final String VOICE_URL = "voice_url";
		public static final String VOICE_SIZE = "voice_size";
		public static final String RATE = "rate";
		/**
		 * Here too the names diverge from the values: VOICE_PLAY_LENGTH is "voice_length" and
		 * VOICE_VIEW_COUNT is "view_count".
		 */
		public static final String VOICE_PLAY_LENGTH = "voice_length";
		public static final String VOICE_VIEW_COUNT = "view_count";
		
		/**
		 * COMMENT_COUNT is the same "comment_count" string as
		 * BaseProfileModel.ProfilePage.COMMENT_COUNT.
		 */
		public static final String IS_LIKE = "is_like";
		public static final String COMMENT_COUNT = "comment_count";
		public static final String LIKE_COUNT = "like_count"; 
		public static final String LIKE_GID = "like_gid";
		public static final String VIDE_SUPPORT = "vide_support";
		/**
		 * Coordinates are spelled "long_itude" and "lat_itude", which do not match the "longitude"
		 * and "latitude" keys in BaseProfileModel.ProfilePage, so location keys cannot be shared
		 * between the two classes.
		 */
		public static final String LONG_ITUDE = "long_itude";
		public static final String LAT_ITUDE = "lat_itude";
		
		/**
		 * The five origin keys use the same strings as in BaseProfileModel.ProfilePage; note
		 * ORIGIN_IMG's value is "origin_image".
		 */
		public static final String ORIGIN_TYPE = "origin_type";
		public static final String ORIGIN_PAGE_ID = "origin_page_id"; 
		public static final String ORIGIN_IMG = "origin_image";
		public static final String ORIGIN_URL = "origin_url";
		public static final String ORIGIN_TITLE = "origin_title";

		public static final String OWNER_SOURCE_ID = "owner_source_id";
		public static final String PAGE_IMAGE_URL = "page_image_url";

		/**
		 * VIP_ICON_URL has the same value, "vip_icon_url", as
		 * BaseProfileHeadModel.ProfileHead.VIP_URL.
		 */
		public static final String VIP_ICON_URL = "vip_icon_url";
		public static final String VIP_LEVEL = "vip_level";

		/**搜索地理位置相关*/
		public static final String ID_BY_POI = "id_by_poi";
		public static final String URL_BY_POI = "url_by_poi";
		public static final String PID_BY_POI = "pid_by_poi";
		public static final String NAME_BY_POI = "name_by_poi";
		public static final String ADDRESS_BY_POI = "address_by_poi";
		public static final String COMMENT_BY_POI = "comment_by_poi";
		
		/**相片条目数*/
		public static final String PHOTO_COUNT = "photo_count";
		
		/**
		 * URL_BY_SHARE and SOURCEID_BY_SHARE match ProfilePage's strings; COMMENT_BY_SHARE is
		 * declared only here.
		 */
		public static final String URL_BY_SHARE = "url_by_share";
		public static final String SOURCEID_BY_SHARE = "sourceid_by_share";
		public static final String COMMENT_BY_SHARE = "comment_by_share";
		/***新鲜事的转发状态和转发原因*/
		public static final String FORWARD_STATUS="forward_status";
		public static final String FORWARD_COMMENT="forward_comment";
		/***新鲜事的点评列表以下为一屏展示的前两个点评*/
		public static final String CONTENT_OF_COMMENT = "content_of_comment";
		public static final String TIME_OF_COMMENT = "time_of_comment";
		public static final String USERNAME_OF_COMMENT = "username_of_comment";
		public static final String VOICE_OF_COMMENT = "voice_of_comment";
		public static final String CONTENT_OF_COMMENT0 = "content_of_comment0";
		public static final String TIME_OF_COMMENT0 = "time_of_comment0";
		public static final String USERNAME_OF_COMMENT0 = "username_of_comment0";
		public static final String VOICE_OF_COMMENT0 = "voice_of_comment0";
		public static final String CONTENT_OF_COMMENT1 = "content_of_comment1";
		public static final String TIME_OF_COMMENT1 = "time_of_comment1";
		public static final String USERNAME_OF_COMMENT1 = "username_of_comment1";
		public static final String VOICE_OF_COMMENT1 = "voice_of_comment1";
		
		/***
		 * 新鲜事附件图片相关字段，以数字结尾的字段对应按下标排列的图片（0~8），
		 * 以_SIZE结尾的字段表示图片张数
		 */
		/**新鲜事中附件中图片相关*/
		public static final String URL_OF_ATTACHEMENT_SIZE = "url_of_attachement_size";
		public static final String URL_OF_ATTACHEMENT0 = "url_of_attachement0";
		public static final String URL_OF_ATTACHEMENT1 = "url_of_attachement1";
		public static final String URL_OF_ATTACHEMENT2 = "url_of_attachement2";
		public static final String URL_OF_ATTACHEMENT3 = "url_of_attachement3";
		public static final String URL_OF_ATTACHEMENT4 = "url_of_attachement4";
		public static final String URL_OF_ATTACHEMENT5 = "url_of_attachement5";
		public static final String URL_OF_ATTACHEMENT6 = "url_of_attachement6";
		public static final String URL_OF_ATTACHEMENT7 = "url_of_attachement7";
		public static final String URL_OF_ATTACHEMENT8 = "url_of_attachement8";
		
		/**
		 * The type group follows the same layout; for example TYPE_OF_ATTACHEMENT0 pairs with
		 * URL_OF_ATTACHEMENT0 by sharing index 0.
		 */
		public static final String TYPE_OF_ATTACHEMENT_SIZE = "type_of_attachement_size";
		public static final String TYPE_OF_ATTACHEMENT0 = "type_of_attachement0";
		public static final String TYPE_OF_ATTACHEMENT1 = "type_of_attachement1";
		public static final String TYPE_OF_ATTACHEMENT2 = "type_of_attachement2";
		public static final String TYPE_OF_ATTACHEMENT3 = "type_of_attachement3";
		public static final String TYPE_OF_ATTACHEMENT4 = "type_of_attachement4";
		public static final String TYPE_OF_ATTACHEMENT5 = "type_of_attachement5";
		public static final String TYPE_OF_ATTACHEMENT6 = "type_of_attachement6";
		public static final String TYPE_OF_ATTACHEMENT7 = "type_of_attachement7";
		public static final String TYPE_OF_ATTACHEMENT8 = "type_of_attachement8";

		public static final String SRC_OF_ATTACHEMENT_SIZE = "src_of_attachement_size";
		public static final String SRC_OF_ATTACHEMENT0 = "src_of_attachement0";
		public static final String SRC_OF_ATTACHEMENT1 = "src_of_attachement1";
		public static final String SRC_OF_ATTACHEMENT2 = "src_of_attachement2";
		public static final String SRC_OF_ATTACHEMENT3 = "src_of_attachement3";
		public static final String SRC_OF_ATTACHEMENT4 = "src_of_attachement4";
		public static final String SRC_OF_ATTACHEMENT5 = "src_of_attachement5";
		public static final String SRC_OF_ATTACHEMENT6 = "src_of_attachement6";
		public static final String SRC_OF_ATTACHEMENT7 = "src_of_attachement7";
		public static final String SRC_OF_ATTACHEMENT8 = "src_of_attachement8";

		public static final String MEDIAID_OF_ATTACHEMENT_SIZE =  "mediaid_of_attachement_size";
		public static final String MEDIAID_OF_ATTACHEMENT0 =  "mediaid_of_attachement0";
		public static final String MEDIAID_OF_ATTACHEMENT1 =  "mediaid_of_attachement1";
		public static final String MEDIAID_OF_ATTACHEMENT2 =  "mediaid_of_attachement2";
		public static final String MEDIAID_OF_ATTACHEMENT3 =  "mediaid_of_attachement3";
		public static final String MEDIAID_OF_ATTACHEMENT4 =  "mediaid_of_attachement4";
		public static final String MEDIAID_OF_ATTACHEMENT5 =  "mediaid_of_attachement5";
		public static final String MEDIAID_OF_ATTACHEMENT6 =  "mediaid_of_attachement6";
		public static final String MEDIAID_OF_ATTACHEMENT7 =  "mediaid_of_attachement7";
		public static final String MEDIAID_OF_ATTACHEMENT8 =  "mediaid_of_attachement8";

		public static final String OWNERID_OF_ATTACHEMENT_SIZE = "ownerid_of_attachement_size";
		public static final String OWNERID_OF_ATTACHEMENT0 =  "ownerid_of_attachement0";
		public static final String OWNERID_OF_ATTACHEMENT1 =  "ownerid_of_attachement1";
		public static final String OWNERID_OF_ATTACHEMENT2 =  "ownerid_of_attachement2";
		public static final String OWNERID_OF_ATTACHEMENT3 =  "ownerid_of_attachement3";
		public static final String OWNERID_OF_ATTACHEMENT4 =  "ownerid_of_attachement4";
		public static final String OWNERID_OF_ATTACHEMENT5 =  "ownerid_of_attachement5";
		public static final String OWNERID_OF_ATTACHEMENT6 =  "ownerid_of_attachement6";	
		public static final String OWNERID_OF_ATTACHEMENT7 =  "ownerid_of_attachement7";	
		public static final String OWNERID_OF_ATTACHEMENT8 =  "ownerid_of_attachement8";	

		public static final String MAINURL_OF_ATTACHEMENT_SIZE = "mainurl_of_attachement_size";
		public static final String MAINURL_OF_ATTACHEMENT0 =  "mainurl_of_attachement0";
		public static final String MAINURL_OF_ATTACHEMENT1 =  "mainurl_of_attachement1";
		public static final String MAINURL_OF_ATTACHEMENT2 =  "mainurl_of_attachement2";
		public static final String MAINURL_OF_ATTACHEMENT3 =  "mainurl_of_attachement3";
		public static final String MAINURL_OF_ATTACHEMENT4 =  "mainurl_of_attachement4";
		public static final String MAINURL_OF_ATTACHEMENT5 =  "mainurl_of_attachement5";
		public static final String MAINURL_OF_ATTACHEMENT6 =  "mainurl_of_attachement6";
		public static final String MAINURL_OF_ATTACHEMENT7 =  "mainurl_of_attachement7";
		public static final String MAINURL_OF_ATTACHEMENT8 =  "mainurl_of_attachement8";

		public static final String DIGEST_OF_ATTACHEMENT_SIZE = "digest_of_attachement_size";
		public static final String DIGEST_OF_ATTACHEMENT0 = "digest_of_attachement0"; 
		public static final String DIGEST_OF_ATTACHEMENT1 = "digest_of_attachement1";
		public static final String DIGEST_OF_ATTACHEMENT2 = "digest_of_attachement2";
		public static final String DIGEST_OF_ATTACHEMENT3 = "digest_of_attachement3"; 
		public static final String DIGEST_OF_ATTACHEMENT4 = "digest_of_attachement4"; 
		public static final String DIGEST_OF_ATTACHEMENT5 = "digest_of_attachement5";
		public static final String DIGEST_OF_ATTACHEMENT6 = "digest_of_attachement6";
		public static final String DIGEST_OF_ATTACHEMENT7 = "digest_of_attachement7";
		public static final String DIGEST_OF_ATTACHEMENT8 = "digest_of_attachement8";

		public static final String LARGEURL_OF_ATTACHEMENT_SIZE = "largeurl_of_attachement_size";
		public static final String LARGEURL_OF_ATTACHEMENT0 = "largeurl_of_attachement0";
		public static final String LARGEURL_OF_ATTACHEMENT1 = "largeurl_of_attachement1";
		public static final String LARGEURL_OF_ATTACHEMENT2 = "largeurl_of_attachement2";
		public static final String LARGEURL_OF_ATTACHEMENT3 = "largeurl_of_attachement3";
		public static final String LARGEURL_OF_ATTACHEMENT4 = "largeurl_of_attachement4";
		public static final String LARGEURL_OF_ATTACHEMENT5 = "largeurl_of_attachement5";
		public static final String LARGEURL_OF_ATTACHEMENT6 = "largeurl_of_attachement6";
		public static final String LARGEURL_OF_ATTACHEMENT7 = "largeurl_of_attachement7";
		public static final String LARGEURL_OF_ATTACHEMENT8 = "largeurl_of_attachement8";

		/**
		 * The is_gif group completes the set: each of the nine attachment groups has exactly one
		 * _SIZE key and nine indexed keys.
		 */
		public static final String IS_GIF_OF_ATTACHEMENT_SIZE = "is_gif_of_attachement_size";
		public static final String IS_GIF_OF_ATTACHEMENT0 = "is_gif_of_attachement0";
		public static final String IS_GIF_OF_ATTACHEMENT1 = "is_gif_of_attachement1";
		public static final String IS_GIF_OF_ATTACHEMENT2 = "is_gif_of_attachement2";
		public static final String IS_GIF_OF_ATTACHEMENT3 = "is_gif_of_attachement3";
		public static final String IS_GIF_OF_ATTACHEMENT4 = "is_gif_of_attachement4";
		public static final String IS_GIF_OF_ATTACHEMENT5 = "is_gif_of_attachement5";
		public static final String IS_GIF_OF_ATTACHEMENT6 = "is_gif_of_attachement6";
		public static final String IS_GIF_OF_ATTACHEMENT7 = "is_gif_of_attachement7";
		public static final String IS_GIF_OF_ATTACHEMENT8 = "is_gif_of_attachement8";

		/**
		 * Among the comment fields only the username has a _SIZE key; content, time and voice have
		 * none.
		 */
		public static final String USERNAME_OF_COMMENT_SIZE = "username_of_comment_size";

		/**
		 * Written final static rather than static final, which Java treats identically.
		 */
		public final static String IS_CHECKED = "is_checked";
	}

}

/*
 * Describes the SQLite table newsfeed_status through a single shared instance. getInstance creates
 * the object on its first call with that table name, and getCreateSql returns the CREATE TABLE
 * statement built from it. Each row holds one feed entry flattened into columns. Attachments and
 * comments get fixed numbered slots in the row rather than rows of their own. Callers can obtain
 * the object only through getInstance, because the constructor is private.
 */
package com.meltavex.mobile.android.model;

/**
 * Supplies the table name and the create statement, but declares no column-constant class. Its
 * column names therefore exist only as string literals inside getCreateSql, and nothing in this
 * class ties them to constants a caller could share.
 */
public class NewsFeedStatusModel extends BaseNewsFeedModel {

    /**
     * Filled lazily by getInstance and never reset in this class, so callers share one object and
     * one tableName.
     */
    private static NewsFeedStatusModel instance = null;
    
    /**
     * Private, so getInstance is the only route to an instance and the table name cannot vary
     * between callers.
     */
    private NewsFeedStatusModel(String tableName) {
        // Sets the tableName field that getCreateSql interpolates into the statement.
        this.tableName = tableName;
    }
    
    /**
     * The table name newsfeed_status is fixed in this call. Changing the string renames the table
     * for every caller, but a table already created under the old name stays in the database.
     */
    public static NewsFeedStatusModel getInstance() {
        if (instance == null) {
            instance = new NewsFeedStatusModel("newsfeed_status");
        }
        // Returns the cached object; the schema it describes depends only on the fixed table name.
        return instance;
    }

    /**
     * Because the statement uses IF NOT EXISTS, running it against a database that already has
     * newsfeed_status does nothing. Adding, removing or retyping a column here therefore reaches
     * only freshly created databases. _id, declared INTEGER PRIMARY KEY, is SQLite's rowid alias
     * and is assigned automatically when an insert omits it. id carries UNIQUE ON CONFLICT
     * REPLACE, so inserting a second row with id 42 deletes the stored row for 42 and keeps the
     * new one. Any column the second insert leaves out ends up NULL instead of keeping its old
     * value.
     */
    @Override
    public String getCreateSql() {
        // Column names are built by concatenation. "url_of_attachement" + "0" gives
        // url_of_attachement0, and "url_of_attachement" + "_size INTEGER ," gives an INTEGER
        // column named url_of_attachement_size. Nine groups each get slots 0 to 8 plus a _size
        // column, so an entry holds at most nine attachments: url, mainurl, largeurl, type, src,
        // digest, mediaid, ownerid and is_gif. Comments get slots 0 and 1 for username, content,
        // time and voice, with one count column, username_of_comment_size. suggest_intent_query
        // has no trailing comma, so any column appended after it needs a comma added first or the
        // statement will not parse.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " ("+
                    "_id" + " INTEGER PRIMARY KEY," +
                    "id" + " INTEGER UNIQUE ON CONFLICT REPLACE," +
                    "type" + " INTEGER ," +
                    "source_id" + " INTEGER ," +
                    "actor_id" + " INTEGER ," +
                    "actor_name" + " TEXT ," +
                    "head_url" + " TEXT ," +
                    "head_link" + " TEXT ," +
                    "prefix" + " TEXT ," +
                    "title" + " TEXT ," +
                    "need_sid" + " INTEGER ," +
                    "url" + " TEXT ," +
                    "description" + " TEXT ," +
                    "time" + " INTEGER ," +
                    "comment_count" + " INTEGER ," +
                    "origin_type" + " INTEGER ," +
                    "origin_title" + " TEXT ," +
                    "origin_image" + " TEXT ," +
                    "origin_page_id" + " INTEGER ," +
                    "origin_url" + " TEXT ," +
                    "is_checked" + " INTEGER ," +
                    "voice_id" + " INTEGER ," +
                    "voice_url" + " TEXT ," +
                    "voice_length" + " INTEGER ," +
                    "voice_size" + " INTEGER ," +
                    "rate" + " INTEGER ," +
                    "view_count" + " INTEGER ," +
                    "url_of_attachement" + "0" + " TEXT ," +
                    "url_of_attachement" + "1" + " TEXT ," +
                    "url_of_attachement" + "2" + " TEXT ," +
                    "url_of_attachement" + "3" + " TEXT ," +
                    "url_of_attachement" + "4" + " TEXT ," +
                    "url_of_attachement" + "5" + " TEXT ," +
                    "url_of_attachement" + "6" + " TEXT ," +
                    "url_of_attachement" + "7" + " TEXT ," +
                    "url_of_attachement" + "8" + " TEXT ," +
                    "url_of_attachement" + "_size INTEGER ," +
                    "mainurl_of_attachement" + "0" +" TEXT ," +
                    "mainurl_of_attachement" + "1" + " TEXT ,"+
                    "mainurl_of_attachement" + "2" + " TEXT ,"+
                    "mainurl_of_attachement" + "3" + " TEXT ,"+
                    "mainurl_of_attachement" + "4" + " TEXT ,"+
                    "mainurl_of_attachement" + "5" + " TEXT ,"+
                    "mainurl_of_attachement" + "6" + " TEXT ,"+
                    "mainurl_of_attachement" + "7" + " TEXT ,"+
                    "mainurl_of_attachement" + "8" + " TEXT ,"+
                    "mainurl_of_attachement" + "_size INTEGER ," +
                    "largeurl_of_attachement" + "0" + " TEXT ," +
                    "largeurl_of_attachement" + "1" + " TEXT ," +
                    "largeurl_of_attachement" + "2" + " TEXT ," +
                    "largeurl_of_attachement" + "3" + " TEXT ," +
                    "largeurl_of_attachement" + "4" + " TEXT ," +
                    "largeurl_of_attachement" + "5" + " TEXT ," +
                    "largeurl_of_attachement" + "6" + " TEXT ," +
                    "largeurl_of_attachement" + "7" + " TEXT ," +
                    "largeurl_of_attachement" + "8" + " TEXT ," +
                    "largeurl_of_attachement" + "_size INTEGER ," +
                    "type_of_attachement" + "0" + " TEXT ," +
                    "type_of_attachement" + "1" + " TEXT ," +
                    "type_of_attachement" + "2" + " TEXT ," +
                    "type_of_attachement" + "3" + " TEXT ," +
                    "type_of_attachement" + "4" + " TEXT ," +
                    "type_of_attachement" + "5" + " TEXT ," +
                    "type_of_attachement" + "6" + " TEXT ," +
                    "type_of_attachement" + "7" + " TEXT ," +
                    "type_of_attachement" + "8" + " TEXT ," +
                    "type_of_attachement" + "_size INTEGER ," +
                    "src_of_attachement" + "0" + " TEXT ," +
                    "src_of_attachement" + "1" + " TEXT ," +
                    "src_of_attachement" + "2" + " TEXT ," +
                    "src_of_attachement" + "3" + " TEXT ," +
                    "src_of_attachement" + "4" + " TEXT ," +
                    "src_of_attachement" + "5" + " TEXT ," +
                    "src_of_attachement" + "6" + " TEXT ," +
                    "src_of_attachement" + "7" + " TEXT ," +
                    "src_of_attachement" + "8" + " TEXT ," +
                    "src_of_attachement" + "_size INTEGER ," +
                    "digest_of_attachement" + "0" + " TEXT ," +
                    "digest_of_attachement" + "1" + " TEXT ," +
                    "digest_of_attachement" + "2" + " TEXT ," + 
                    "digest_of_attachement" + "3" + " TEXT ," +
                    "digest_of_attachement" + "4" + " TEXT ," +
                    "digest_of_attachement" + "5" + " TEXT ," +
                    "digest_of_attachement" + "6" + " TEXT ," +
                    "digest_of_attachement" + "7" + " TEXT ," + 
                    "digest_of_attachement" + "8" + " TEXT ," +
                    "digest_of_attachement" + "_size INTEGER ," +
                    "mediaid_of_attachement" + "0" + " INTEGER ," +
                    "mediaid_of_attachement" + "1" + " INTEGER ," +
                    "mediaid_of_attachement" + "2" + " INTEGER ," +
                    "mediaid_of_attachement" + "3" + " INTEGER ," +
                    "mediaid_of_attachement" + "4" + " INTEGER ," +
                    "mediaid_of_attachement" + "5" + " INTEGER ," +
                    "mediaid_of_attachement" + "6" + " INTEGER ," +
                    "mediaid_of_attachement" + "7" + " INTEGER ," +
                    "mediaid_of_attachement" + "8" + " INTEGER ," +
                    "mediaid_of_attachement" + "_size INTEGER ," +
                    "ownerid_of_attachement" + "0" + " INTEGER ," +
                    "ownerid_of_attachement" + "1" + " INTEGER ," +
                    "ownerid_of_attachement" + "2" + " INTEGER ," +
                    "ownerid_of_attachement" + "3" + " INTEGER ," +
                    "ownerid_of_attachement" + "4" + " INTEGER ," +
                    "ownerid_of_attachement" + "5" + " INTEGER ," +
                    "ownerid_of_attachement" + "6" + " INTEGER ," +
                    "ownerid_of_attachement" + "7" + " INTEGER ," +
                    "ownerid_of_attachement" + "8" + " INTEGER ," +
                    "ownerid_of_attachement" + "_size INTEGER ," +
                    "is_gif_of_attachement" + "0" + " TEXT ," +
                    "is_gif_of_attachement" + "1" + " TEXT ," +
                    "is_gif_of_attachement" + "2" + " TEXT ," +
                    "is_gif_of_attachement" + "3" + " TEXT ," +
                    "is_gif_of_attachement" + "4" + " TEXT ," +
                    "is_gif_of_attachement" + "5" + " TEXT ," +
                    "is_gif_of_attachement" + "6" + " TEXT ," +
                    "is_gif_of_attachement" + "7" + " TEXT ," +
                    "is_gif_of_attachement" + "8" + " TEXT ," +
                    "is_gif_of_attachement" + "_size INTEGER ," +
                    "single_image_width" + " INTEGER ," +
                    "single_image_height" + " INTEGER ," +
                    "like_gid" + " TEXT ," +
                    "is_like" + " INTEGER ," +
                    "like_count" + " INTEGER ," +
                    "sourceid_by_share" + " INTEGER ," +
                    "from_id" + " INTEGER ," +
                    "from_name" + " TEXT ," +
                    "url_by_share" + " TEXT ," +
                    "video_url" + " TEXT ," +
                    "vide_support" + " INTEGER ," +
                    "forward_status" + " TEXT ," +
                    "owner_source_id" + " INTEGER ," +
                    "id_by_poi" + " INTEGER ," +
                    "pid_by_poi" + " TEXT ," +
                    "name_by_poi" + " TEXT ," +
                    "address_by_poi" + " TEXT ," +
                    "comment_by_poi" + " TEXT ," +
                    "url_by_poi" + " TEXT ," +
                    "long_itude" + " INTEGER ," +
                    "lat_itude" + " INTEGER ," +
                    "page_image_url" + " TEXT ," +
                    "comment_by_share" + " TEXT ," +
                    "forward_comment" + " TEXT ," +
                    "username_of_comment" + "0" + " TEXT ," +
                    "content_of_comment" + "0" + " TEXT ," +
                    "time_of_comment" + "0" + " INTEGER ," +
                    "voice_of_comment" + "0" + " TEXT ," +
                    "username_of_comment" + "1" + " TEXT ," +
                    "content_of_comment" + "1" + " TEXT ," +
                    "time_of_comment" + "1" + " INTEGER ," +
                    "voice_of_comment" + "1" + " TEXT ," +
                    "username_of_comment" +  "_size INTEGER ," +
                    "vip_level" + " INTEGER ," +
                    "vip_icon_url" + " TEXT ," +
                    "photo_count" + " INTEGER ," +
                    "actor_url" + " TEXT ," +
                    "suggest_text_1" + " TEXT," +
                    "render_type" + " INTEGER ," +
                    "suggest_intent_query" + " TEXT" +
                    ");";
        }
}

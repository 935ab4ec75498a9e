/*
 * Describes the SQLite table profile_collection through one shared instance. Its columns are those
 * of profile_album plus voice_id, voice_url, voice_length, voice_size, rate and view_count. The
 * like and single-image size columns come before whisper here, not near the end.
 */
package com.meltavex.mobile.android.model;

public class ProfileCollectionModel extends  BaseProfileModel {

    private static ProfileCollectionModel instance = null;
    
    private ProfileCollectionModel(String tableName) {
        this.tableName = tableName;
    }
    
    /**
     * Creates the instance with profile_collection on the first call and returns that same object
     * on later calls.
     */
    public static ProfileCollectionModel getInstance() {
        if (instance == null) {
            instance = new ProfileCollectionModel("profile_collection");
        }
        return instance;
    }

    @Override
    public String getCreateSql() {
        // Because the statement uses IF NOT EXISTS, a database that already holds
        // profile_collection keeps whatever columns it was created with, and editing the list here
        // has no effect on it. id is UNIQUE ON CONFLICT REPLACE, so an insert that repeats an id
        // removes the previous row. Column order matters only for positional access, such as
        // reading SELECT * results by index. Lookups by column name do not depend on it.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " ("+
                    "_id" + " INTEGER PRIMARY KEY," +
                    "id" + " INTEGER UNIQUE ON CONFLICT REPLACE," +
                    "source_id" + " INTEGER," +
                    "sourceid_by_share" + " LONG," +
                    "actor_id" + " LONG," +
                    "size" + " LONG," +
                    "actor_name" + " TEXT," +
                    "prefix" + " TEXT," +
                    "title" + " TEXT," +
                    "time" + " LONG," +
                    "type" + " INTEGER," +
                    "encryption" + " LONG," +
                    "comment_count" + " LONG," +
                    "digest_of_attachement" + " TEXT," +
                    "url_of_attachement" + " TEXT," +
                    "head_url" + " TEXT," +
                    "type_of_attachement" + " TEXT," +
                    "mediaid_of_attachement" + " LONG," +
                    "category" + " TEXT," +
                    "description" + " TEXT," +
                    "voice_id" + " INTEGER ," +
                    "voice_url" + " TEXT ," +
                    "voice_length" + " INTEGER ," +
                    "voice_size" + " INTEGER ," +
                    "rate" + " INTEGER ," +
                    "view_count" + " INTEGER ," +
                    "is_gif_of_attachement" + " TEXT ," +
                    "single_image_width" + " INTEGER ," +
                    "single_image_height" + " INTEGER ," +
                    "like_gid" + " TEXT ," +
                    "is_like" + " INTEGER ," +
                    "like_count" + " INTEGER ," +
                    "whisper" + " LONG," +
                    
                    
                    "from_id" + " LONG," +
                    "from_name" + " TEXT," +
                    "url_by_share" + " TEXT," +
                    "video_url" + " TEXT," +
                    "vide_support" + " LONG," +
                    "forward_status" + " TEXT," +
                    "name_by_poi" + " TEXT," +
                    "longitude" + " LONG," +
                    "latitude" + " LONG," +
                    "id_by_poi" + " LONG," +
                    "pid_by_poi" + " TEXT," +
                    "gender" +" LONG," +
                    "friend" + " LONG," +
                    "CountofMutualFriends" + " LONG," +
                    "visible" + " LONG," +
                    "has_password" + " LONG," +
                    "forward_comment" + " TEXT," +
                    "mainurl_of_attachement" + " TEXT," +
                    "largeurl_of_attachement" + " TEXT," +
                    "count" + " LONG" + 
                    ");";
    }

}

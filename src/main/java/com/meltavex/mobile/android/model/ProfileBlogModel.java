/*
 * Describes the SQLite table profile_blog through one shared instance. Its getCreateSql lists the
 * same columns, types and order as ProfileAlbumModel and ProfileGossipModel; only the table name
 * differs.
 */
package com.meltavex.mobile.android.model;

public class ProfileBlogModel extends BaseProfileModel {

        /**
         * Set on the first getInstance call and reused afterwards, so all callers share one object
         * and its tableName.
         */
        private static ProfileBlogModel instance = null;
        
        /**
         * Private, so the table name comes only from the literal in getInstance.
         */
        private ProfileBlogModel(String tableName) {
            this.tableName = tableName;
        }
        
        public static ProfileBlogModel getInstance() {
            if (instance == null) {
                instance = new ProfileBlogModel("profile_blog");
            }
            return instance;
        }

        @Override
        public String getCreateSql() {
            // _id is the INTEGER PRIMARY KEY and so aliases the rowid. id carries UNIQUE ON
            // CONFLICT REPLACE, so a repeated id replaces the stored row instead of failing the
            // insert. source_id and type are INTEGER, while most numeric fields are LONG and take
            // NUMERIC affinity; both hold whole numbers as integers. Because of IF NOT EXISTS,
            // editing this list has no effect on a profile_blog table that already exists. The
            // final column, count, carries no trailing comma.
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
                        "is_gif_of_attachement" + " TEXT ," +
                        "single_image_width" + " INTEGER ," +
                        "single_image_height" + " INTEGER ," +
                        "like_gid" + " TEXT ," +
                        "is_like" + " INTEGER ," +
                        "like_count" + " INTEGER ," +
                        "count" + " LONG" + 
                        ");";
        }
}

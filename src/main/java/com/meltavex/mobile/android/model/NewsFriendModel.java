/*
 * Describes the SQLite table news_friend through one shared instance. getInstance fixes the name,
 * and getColumnClass hands out NewsFriendColumns so callers can use its constants as column names.
 * getCreateSql builds the table from those same constants.
 */
package com.meltavex.mobile.android.model;

import android.provider.BaseColumns;

public class NewsFriendModel extends BaseModel {

    private static NewsFriendModel instance = null;
    
    private NewsFriendModel(String tableName) {
        this.tableName = tableName;
    }
    
    public static NewsFriendModel getInstance() {
        if (instance == null) {
            instance = new NewsFriendModel("news_friend");
        }
        return instance;
    }

    @Override
    public Class<?> getColumnClass() {
        return NewsFriendColumns.class;
        
    }
    
    @Override
    public String getCreateSql() {
        // news_id and user_id are each UNIQUE ON CONFLICT REPLACE, so an insert that matches an
        // existing row on either column deletes that row first. A row with news_id 5 and user_id 9
        // replaces both the row holding news_id 5 and the row holding user_id 9, leaving at most
        // one row per user. LONG contains no INT, so SQLite gives it NUMERIC affinity, which still
        // stores whole numbers as integers.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " ("+
                    NewsFriendColumns._ID + " INTEGER PRIMARY KEY," +
                    NewsFriendColumns.NEWS_ID + " LONG UNIQUE ON CONFLICT REPLACE," +
                    NewsFriendColumns.USER_ID + " LONG UNIQUE ON CONFLICT REPLACE," +
                    NewsFriendColumns.USER_NAME + " TEXT," +
                    NewsFriendColumns.HEAD_URL + " TEXT," +
                    NewsFriendColumns.SHARECOUNT+ " INTEGER," +
                    NewsFriendColumns.CONTENT+ " TEXT," +
                    NewsFriendColumns.MODE+ " INTEGER," +
                    NewsFriendColumns.TIME + " LONG," +
                    NewsFriendColumns.RECOMMENDSUANFA + " TEXT," +
                    NewsFriendColumns.TYPE + " INTEGER" +
                    
                    ");";
    }

    public class NewsFriendColumns implements BaseColumns  {

        public static final String NEWS_ID = "news_id";
        public static final String USER_ID = "user_id";
        public static final String USER_NAME = "user_name";
        public static final String HEAD_URL = "head_url";
        public static final String SHARECOUNT = "shareCount";
        public static final String CONTENT = "content";
        public static final String MODE = "mode";
        public static final String TIME = "time";
        public static final String RECOMMENDSUANFA = "recommendsuanfa";
        public static final String TYPE = "type";
    }
}

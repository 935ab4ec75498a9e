/*
 * Describes the SQLite table news through one shared instance. getInstance fixes the name,
 * getColumnClass exposes the News constants, and getCreateSql builds the table from them. A column
 * renamed in News therefore changes both the DDL and the names callers look up through the same
 * constants.
 */
package com.meltavex.mobile.android.model;

import android.provider.BaseColumns;

public class NewsModel extends BaseModel {

    private static NewsModel instance = null;
    
    private NewsModel(String tableName) {
        this.tableName = tableName;
    }
    
    public static NewsModel getInstance() {
        if (instance == null) {
            instance = new NewsModel("news");
        }
        return instance;
    }

    @Override
    public Class<?> getColumnClass() {
        return News.class;
    }

    @Override
    public String getCreateSql() {
        // id is UNIQUE ON CONFLICT REPLACE, so re-inserting a news item with an existing id
        // replaces the whole earlier row. user_id is declared TEXT, so numbers stored there are
        // kept as text and compare as strings, which sorts '10' before '9'.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " ("+
                    News._ID + " INTEGER PRIMARY KEY," +
                    News.ID + " LONG UNIQUE ON CONFLICT REPLACE," +
                    News.TYPE + " INTEGER," +
                    News.USER_ID + " TEXT," +
                    News.USER_NAME + " TEXT," +
                    News.HEAD_URL + " TEXT," +
                    News.TIME + " LONG," +
                    News.SOURCE_ID + " LONG," +
                    News.OWNER_ID + " INTEGER," +
                    News.OWNER_NAME + " TEXT," +
                    News.PREFIX + " TEXT," +
                    News.TITLE + " TEXT," +
                    News.SUFIX + " TEXT," +
                    News.BRIEF + " TEXT," +
                    News.LATEST + " INTEGER," +
                    News.USER_COUNT  + " INTEGER," +
                    News.APP_URL  + " TEXT," +
                    News.PHOTO_ID  + " LONG" +
                    
                    ");";
    }

    /**
     * APP_URL maps to the column url_3g, so the constant's name and the stored column name differ.
     * _ID comes from BaseColumns and is the INTEGER PRIMARY KEY in getCreateSql.
     */
    public static final class News implements BaseColumns {
        public static final String ID = "id";
        public static final String TYPE = "type";
        public static final String USER_ID = "user_id";
        public static final String USER_NAME = "user_name";
        public static final String HEAD_URL = "head_url";
        public static final String TIME = "time";
        public static final String SOURCE_ID = "source_id";
        public static final String USER_COUNT = "user_count";
        public static final String LATEST = "latest"; 
        public static final String OWNER_ID = "owner_id";
        public static final String OWNER_NAME = "owner_name";
        public static final String PREFIX = "prefix";
        public static final String TITLE = "title";
        public static final String SUFIX = "sufix";
        public static final String BRIEF = "brief";
        public static final String APP_URL = "url_3g";
        public static final String PHOTO_ID  = "photo_id";//LONG  
    }
}

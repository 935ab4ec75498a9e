/*
 * Describes the SQLite table pic through the single instance getInstance returns. Each row holds
 * one image URL, a _data text column and an integer size.
 */
package com.meltavex.mobile.android.model;

import android.provider.BaseColumns;

public class PicModel extends BaseModel {

    public static final String CONTENT_ITEM_TYPE = "image/gif";
    
    private static PicModel instance = null;
    
    private PicModel(String tableName) {
        this.tableName = tableName;
    }
    
    public static PicModel getInstance() {
        if (instance == null) {
            instance = new PicModel("pic");
        }
        return instance;
    }

    @Override
    public Class<?> getColumnClass() {
        return Pic.class;
    }

    @Override
    public String getCreateSql() {
        // url is UNIQUE ON CONFLICT REPLACE, so saving a second entry for the same url deletes the
        // first row, keeping one row per url.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " ("+
                    Pic._ID + " INTEGER PRIMARY KEY," +
                    Pic.URL + " TEXT UNIQUE ON CONFLICT REPLACE," +
                    Pic._DATA + " TEXT," +
                    Pic.SIZE + " INTEGER" +
                    ");";
    }

    public static final class Pic implements BaseColumns{
        public static final String URL = "url";
        public static final String _DATA = "_data";
        public static final String SIZE = "size";
    }
}

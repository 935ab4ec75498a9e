/*
 * Describes the SQLite table pages through one shared instance. Its getCreateSql builds every
 * column from the PagesColumns constants that getColumnClass returns, so both stay in step when a
 * constant changes.
 */
package com.meltavex.mobile.android.model;

import android.provider.BaseColumns;

public class PageModel extends BaseModel {

    private static PageModel instance = null;
    
    private PageModel(String tableName) {
        this.tableName = tableName;
    }
    
    public static PageModel getInstance() {
        if (instance == null) {
            instance = new PageModel("pages");
        }
        return instance;
    }

    @Override
    public Class<?> getColumnClass() {
        return PagesColumns.class;
    }

    @Override
    public String getCreateSql() {
        // uid is UNIQUE ON CONFLICT REPLACE, so storing a page whose uid is already present
        // replaces that row. fanscount, ischecked and isfan are TEXT, so values inserted as
        // numbers are kept in text form and compare as strings rather than numerically.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " ("+
                PagesColumns._ID + " INTEGER PRIMARY KEY," +
                PagesColumns.UID + " INTEGER UNIQUE ON CONFLICT REPLACE," +
                PagesColumns.PAGE_NAME + " TEXT," +
                PagesColumns.HEAD_URL + " TEXT," +
                PagesColumns.INDEX + " TEXT," +
                PagesColumns.NAMEPINYIN + " TEXT," +
                PagesColumns.FANS_COUNT + " TEXT," +
                PagesColumns.IS_CHECKED + " TEXT," +
                PagesColumns.CLASSIFICATION  + " TEXT," +
                PagesColumns.IS_FAN  + " TEXT," +

                PagesColumns.SUGGEST_COLUMN_TEXT_1 + " TEXT," +
                PagesColumns.SUGGEST_COLUMN_QUERY + " TEXT" +
                ");";
    }

    /**
     * SUGGEST_COLUMN_TEXT_1 and SUGGEST_COLUMN_QUERY hold the same strings as
     * SearchManager.SUGGEST_COLUMN_TEXT_1 and SearchManager.SUGGEST_COLUMN_INTENT_QUERY. INDEX
     * maps to the column nameindex, not to index.
     */
    public static class PagesColumns  implements BaseColumns {
        public static final String UID = "uid";
        public static final String PAGE_NAME = "pagename";
        public static final String HEAD_URL = "headurl";
        public static final String INDEX = "nameindex";
        public static final String NAMEPINYIN = "namepinyin";
        public static final String FANS_COUNT = "fanscount";
        public static final String IS_CHECKED = "ischecked";
        public static final String CLASSIFICATION = "classification";
        public static final String IS_FAN = "isfan";
        public static final String SUGGEST_COLUMN_TEXT_1 = "suggest_text_1";
        public static final String SUGGEST_COLUMN_QUERY="suggest_intent_query";
    }
}

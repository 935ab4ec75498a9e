/*
 * Describes the SQLite table profile_html_cover through one shared instance. getCreateSql defines
 * two image URL columns, REAL scale and width values, a photo_id, uidofcover, special and a
 * caption.
 */
package com.meltavex.mobile.android.model;

public class ProfileCoverModel extends BaseProfileCoverModel {
    private static ProfileCoverModel instance = null;
    
    private ProfileCoverModel(String tableName) {
        this.tableName = tableName;
    }
    
    public static ProfileCoverModel getInstance() {
        if (instance == null) {
            instance = new ProfileCoverModel("profile_html_cover");
        }
        return instance;
    }

    @Override
    public String getCreateSql() {
        // _id is the only key. With no UNIQUE column, an insert that omits _id always adds a new
        // row rather than replacing an existing one.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " ("+
                    "_id" + " INTEGER PRIMARY KEY," +
                    "img_large" + " TEXT," +
                    "img_xlarge" + " TEXT," +
                    "x_scale" + " REAL," +
                    "y_scale" + " REAL," +
                    "width_scale" + " REAL," +
                    "height_scale" + " REAL," +
                    "thumb_width" +" REAL," +
                    "special" +" TEXT," +
                    "photo_id" + " INTEGER," +
                    "uidofcover" + " TEXT," +
                    "caption" + " TEXT" +
                    ");";
    }
    
}

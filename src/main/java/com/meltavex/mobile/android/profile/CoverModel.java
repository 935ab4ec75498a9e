/*
 * Value object for a profile cover photo, filled from a JsonObject by fixed keys. It holds ids,
 * two image URLs, four scale factors, a thumbnail width and a special string.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.utils.json.JsonObject;

public class CoverModel {

    private static String PHOTO_ID_KEY = "photo_id";
    private static String USER_ID_KEY = "user_id";
    private static String IMG_XLARGE_KEY = "img_xlarge";
    private static String IMG_LARGE_KEY = "img_large";
    private static String X_SCALE_KEY = "x_scale";
    private static String Y_SCALE_KEY = "y_scale";
    private static String HEIGHT_SCALE_KEY = "height_scale";
    private static String WIDTH_SCALE_KEY = "width_scale";
    private static String THUMB_WIDTH_KEY = "thumb_width";
    private static String SPECIAL_KEY = "special";

    private long photoId;
    private int userId;
    private String imgXlarge;
    public String imgLarge;
    public double xScale;
    public double yScale;
    public double heightScale;
    public double widthScale;
    public double thumbWidth;
    private String special;
    private String imgLargeUrl;

    public CoverModel() {

    }

    /**
     * A null object leaves every field at its default, 0 or null.
     */
    public CoverModel(JsonObject jsonObject) {
        if (jsonObject != null) {
            photoId = jsonObject.getNum(PHOTO_ID_KEY);
            // The number is narrowed to int, so values above Integer.MAX_VALUE wrap; for example,
            // 2147483648 becomes -2147483648.
            userId = (int) jsonObject.getNum(USER_ID_KEY);
            imgXlarge = jsonObject.getString(IMG_XLARGE_KEY);
            imgLarge = jsonObject.getString(IMG_LARGE_KEY);
            xScale = jsonObject.getDouble(X_SCALE_KEY);
            yScale = jsonObject.getDouble(Y_SCALE_KEY);
            heightScale = jsonObject.getDouble(HEIGHT_SCALE_KEY);
            widthScale = jsonObject.getDouble(WIDTH_SCALE_KEY);
            thumbWidth = jsonObject.getDouble(THUMB_WIDTH_KEY);
            special = jsonObject.getString(SPECIAL_KEY);
        }
    }
}

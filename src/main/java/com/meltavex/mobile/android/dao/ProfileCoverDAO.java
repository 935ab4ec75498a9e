/*
 * Keeps profile cover rows in the provider at ProfileCoverModel's uri, matched by the uidofcover
 * column, which holds the uid as text. insertCover copies cover fields from a JsonObject into one
 * new row. updateCover rewrites the crop, scale and caption fields of existing rows for a uid.
 * loadCover reads the rows back into a JsonObject. deleteByUid removes a uid's rows.
 */
package com.meltavex.mobile.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltavex.mobile.android.model.ProfileCoverModel;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.Vector;

public class ProfileCoverDAO implements DAO {
    /**
     * Changes every row whose uidofcover equals uid, for example "uidofcover=123". It never
     * inserts, so it does nothing before insertCover has run for that uid. The image URL columns
     * keep their values.
     */
    public static void updateCover(final Context context, final double x_scale, final double y_scale, final double width_scale, final double height_scale, final double thumb_width, final long photo_id, final String caption, final String special,final long uid) {
        final ContentValues values = new ContentValues();
        values.put("x_scale", x_scale);
        values.put("y_scale", y_scale);
        values.put("width_scale", width_scale);
        values.put("height_scale", height_scale);
        values.put("thumb_width", thumb_width);
        values.put("special", special);
        values.put("photo_id", photo_id);
        values.put("caption", caption);
        values.put("uidofcover",String.valueOf(uid));
        context.getContentResolver().update(ProfileCoverModel.getInstance().getUri(), values, "uidofcover="+uid, null);
    }


    public static void deleteByUid(final Context context,final long uid){
        final String erase_users="uidofcover=" + uid;
        context.getContentResolver().delete(ProfileCoverModel.getInstance().getUri(),erase_users, null);
    }

    /**
     * A null cover does nothing. Existing rows for the uid are not removed first, so calling twice
     * leaves two rows; loadCover then returns the later one.
     */
    public static void insertCover(final JsonObject cover, final Context context,final long uid){

        if(cover != null){
            ContentValues value;
            final Vector vector = new Vector();
            value = new ContentValues();

            value.put("img_large", cover.getString("img_large"));
            value.put("img_xlarge", cover.getString("img_xlarge"));
            value.put("x_scale", cover.getString("x_scale"));
            value.put("y_scale", cover.getDouble("y_scale"));
            value.put("width_scale", cover.getDouble("width_scale"));
            value.put("height_scale", cover.getDouble("height_scale"));
            value.put("thumb_width", cover.getDouble("thumb_width"));
            value.put("special", cover.getString("special"));
            value.put("photo_id", cover.getLong("photo_id"));
            value.put("caption", cover.getString("caption"));
            // The uid is written as text, the form that updateCover, deleteByUid and loadCover
            // match on.
            value.put("uidofcover",String.valueOf(uid));

            vector.add(value);

            // bulkInsert takes an array, so the single row is wrapped in a one-element array.
            final ContentValues[] values = new ContentValues[vector.size()];
            vector.copyInto(values);
            context.getContentResolver().bulkInsert(ProfileCoverModel.getInstance().getUri(), values);
        }

    }

    /**
     * Returns null unless img_large was put into the result, which happens only after at least one
     * row was read. No rows, a null cursor or a query failure all give null.
     */
    public static JsonObject loadCover(final Context context,long uid) {
        Cursor cursor=null;
        JsonObject cover=new JsonObject();
        try {
            cursor=context.getContentResolver().query(ProfileCoverModel.getInstance().getUri(), new String[]{"img_large"
                    , "img_xlarge", "x_scale", "y_scale", "width_scale","height_scale"
                    ,"thumb_width","special","photo_id","caption"},
                    "uidofcover="+uid, null, "_id ASC");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    final int img_large=cursor.getColumnIndexOrThrow("img_large");
                    final int img_xlarge=cursor.getColumnIndexOrThrow("img_xlarge");
                    final int x_scale=cursor.getColumnIndexOrThrow("x_scale");
                    final int y_scale=cursor.getColumnIndexOrThrow("y_scale");
                    final int width_scale=cursor.getColumnIndexOrThrow("width_scale");
                    final int height_scale=cursor.getColumnIndexOrThrow("height_scale");
                    final int thumb_width=cursor.getColumnIndexOrThrow("thumb_width");
                    final int special=cursor.getColumnIndexOrThrow("special");
                    final int photo_id=cursor.getColumnIndexOrThrow("photo_id");
                    final int caption=cursor.getColumnIndexOrThrow("caption");
                    // If a row fails to read, keys already put from earlier rows stay. A missing
                    // column throws before the loop, which leads to a null result.
                    try {
                        do {
                            final String m_img_large = cursor.getString(img_large);
                            final String m_img_xlarge=cursor.getString(img_xlarge);
                            final double m_x_scale=cursor.getDouble(x_scale);
                            final double m_y_scale=cursor.getDouble(y_scale);
                            final double m_width_scale=cursor.getDouble(width_scale);
                            final double m_height_scale=cursor.getDouble(height_scale);
                            final double m_thumb_width=cursor.getDouble(thumb_width);
                            final String m_special=cursor.getString(special);
                            final long m_photo_id=cursor.getLong(photo_id);
                            final String m_caption=cursor.getString(caption);
                            cover.putString("img_large",m_img_large);
                            cover.putString("img_xlarge",m_img_xlarge);
                            cover.putDouble("x_scale",m_x_scale);
                            cover.putDouble("y_scale",m_y_scale);
                            cover.putDouble("width_scale",m_width_scale);
                            cover.putDouble("height_scale",m_height_scale);
                            cover.putDouble("thumb_width",m_thumb_width);
                            cover.putString("special",m_special);
                            cover.putLong("photo_id",m_photo_id);
                            cover.putString("caption",m_caption);
                        } while (cursor.moveToNext());
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally{
            if(cursor!=null){
                cursor.close();
            }
        }
        if(cover.containsKey("img_large")){
            return cover;
        }else{
            return null;
        }

    }

}

/*
 * Stores favorites as serialized JSON blobs keyed by favorite id, type and owner. insertFavorite
 * writes a JSON object with JsonParser.toBytes, and getFavorites reads it back with
 * JsonParser.parse, both using the flag false, then adds the id and type to each object. Deletes
 * select by owner alone, or by owner, id and type together. Selections are built by writing the
 * numeric values directly into the SQL text.
 */
package com.meltavex.mobile.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltavex.mobile.android.model.FavoriteModel;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;

/**
 * DAO for favorite
 * 
 */
public class FavoriteDAO implements DAO {
    /**
     * 获取收藏
     */
    private static JsonArray getFavorites(Context context, long owner, int[] typeArray) {
        StringBuilder where = new StringBuilder("favoriteowner");
        where.append(" = ");
        where.append(owner);
        // A null or empty typeArray keeps the owner-only filter. Otherwise, for owner 7 and types
        // {1, 3}, the loop appends "1," and "3,", the trailing comma is removed, and the selection
        // becomes favoriteowner = 7 AND type IN (1,3).
        if (typeArray != null && typeArray.length > 0) {
            where.append(" AND ");
            where.append("type");
            where.append(" IN (");
            for (int i = 0; i < typeArray.length; i++) {
                where.append(typeArray[i] + ",");
            }
            where = where.deleteCharAt(where.length() - 1).append(")");
        }
        String selection = where.toString();

        JsonArray jArr = new JsonArray();

        Cursor cursor = null;
        try {
            // Only the three columns read below are requested.
            cursor = context.getContentResolver().query(
            		FavoriteModel.getInstance().getUri(),
                    new String[] {
            			"favoriteid",
            			"type",
            			"favorite"
                    }, selection, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int favoriteid_idx = cursor.getColumnIndexOrThrow("favoriteid");
                int type_idx = cursor.getColumnIndexOrThrow("type");
                int favorite_idx = cursor.getColumnIndexOrThrow("favorite");
                try {
                    do {
                        long favoriteId = cursor.getLong(favoriteid_idx);
                        int type = cursor.getInt(type_idx);
                        // The blob must parse to a JSON object, since the result is cast, and the
                        // stored id and type are then written into it.
                        JsonObject j = (JsonObject) JsonParser.parse(cursor
                                .getBlob(favorite_idx), false);
                        j.putLong("favoriteid", favoriteId);
                        j.putLong("type", type);
                        jArr.add(j);
                    } while (cursor.moveToNext());
                } catch (Exception e) {
                    // A row that fails to read or parse ends the loop; rows collected before it
                    // are still returned.
                    e.printStackTrace();
                }

            } else {
                if (cursor != null) {
                    cursor.close();
                }
                // No matching rows returns null rather than an empty array.
                return null;
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return jArr;
    }

    private static void deleteFavorite(long favoriteId, long owner, int type, Context context) {
        try {
            // Id, type and owner must all match, so the same id stored under another type or owner
            // is kept.
            context.getContentResolver().delete(
            		FavoriteModel.getInstance().getUri(),
            		"favoriteid" + " = " + favoriteId + " AND " +
            		"type" + " = " + type + " AND " +
            		"favoriteowner" + " = " + owner,
                            null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void insertFavorite(long favoriteId, long owner, int type, JsonObject json, Context context) {
        // A null json inserts nothing; serialization or provider errors are printed, not thrown.
        if (json != null) {
            try {
                ContentValues cv = new ContentValues();
                cv.put("favoriteid", favoriteId);
                cv.put("favoriteowner", owner);
                cv.put("type", type);
                cv.put("favorite", JsonParser.toBytes(json,
                        false));
                context.getContentResolver().insert(
                		FavoriteModel.getInstance().getUri(), cv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void deleteFavoritesByOwner(Context context, long owner) {
        try {
        	// Removes every favorite of the owner, whatever its type.
        	String condition = "favoriteowner" + " = " + owner;
            context.getContentResolver().delete(FavoriteModel.getInstance().getUri(), condition, null);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

}

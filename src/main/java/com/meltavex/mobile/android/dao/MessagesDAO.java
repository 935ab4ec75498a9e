/*
 * Stores and reads message rows under MessagesModel's content URI through the ContentResolver. It
 * converts between cursor rows or ContentValues and JsonObjects that use the column names as keys.
 * insertMessages and updateStatusById copy the same nine fields from a JsonObject, and getMessages
 * reads them back. deleteNewsById and updateStatusById find a row by its id column, not the
 * provider's _id.
 */
package com.meltavex.mobile.android.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltavex.mobile.android.model.MessagesModel;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class MessagesDAO implements DAO {
    
    private final String TAG = "MessagesDao";
    
    /**
     * Returns one JsonObject per message, ordered by _id ascending. Returns null when the cursor
     * is null or empty, or a requested column is missing. An exception inside the loop is printed,
     * and the messages read so far are returned.
     */
    public ArrayList getMessages(Context context) {
        ArrayList MessagesList = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = context
                    .getContentResolver()
                    .query(
                            MessagesModel.getInstance().getUri(),
                            new String[] { "id" ,"user_id", "user_name", "head_url","time","content","title","is_read","is_out_message"},
                            null, null,"_id ASC");
            if (cursor != null && cursor.moveToFirst()) {

                // Indexes are resolved once, before the loop. A missing column throws, and the
                // outer catch turns that into null.
                int fIDColumnIdx              = cursor.getColumnIndexOrThrow("id");
                int fUserIDColumnIdx          = cursor.getColumnIndexOrThrow("user_id");
                int fUserNameColumnIdx        = cursor.getColumnIndexOrThrow("user_name");
                int fHeadUrlColumnIdx         = cursor.getColumnIndexOrThrow("head_url");
                int fTimeColumnIdx            = cursor.getColumnIndexOrThrow("time");
                int fContentColumnIdx         = cursor.getColumnIndexOrThrow("content");
                int fTitileColumnIdx          = cursor.getColumnIndexOrThrow("title");
                int fReadColumnIdx            = cursor.getColumnIndexOrThrow("is_read");
                int fOutMessageColumnIdx      = cursor.getColumnIndexOrThrow("is_out_message");
                
                try {
                    do {
                        long messageID            = cursor.getLong(fIDColumnIdx);
                        int userID           = cursor.getInt(fUserIDColumnIdx);
                        String userName      = cursor.getString(fUserNameColumnIdx);
                        String headUrl       = cursor.getString(fHeadUrlColumnIdx);
                        long Time            = cursor.getLong(fTimeColumnIdx);
                        String content    = cursor.getString(fContentColumnIdx);
                        String Titile     = cursor.getString(fTitileColumnIdx);
                        int Read          = cursor.getInt(fReadColumnIdx);
                        int isOutMessage  = cursor.getInt(fOutMessageColumnIdx);
                        // The JSON keys repeat the column names one for one, so this object can be
                        // passed straight to updateStatusById.
                        JsonObject friend = new JsonObject();
                        friend.putNumber("id", messageID);
                        friend.putNumber("user_id", userID);
                        friend.putString("user_name", userName);
                        friend.putString("head_url", headUrl);
                        friend.putNumber("time", Time);
                        friend.putString("content", content);
                        friend.putString("title", Titile);
                        friend.putNumber("is_read", Read);
                        friend.putNumber("is_out_message", isOutMessage);
                        MessagesList.add(friend);
                    } while (cursor.moveToNext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return MessagesList;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Each element must be a JsonObject carrying id, user_id, user_name, head_url, time, content,
     * title, is_read and is_out_message. All rows go in one bulkInsert call. A null list does
     * nothing; an empty one makes an empty bulkInsert call.
     */
    public void insertMessages(ArrayList messages, Context context) {
        if (messages != null) {
            Vector vector = new Vector();
            Iterator iterator = messages.iterator();
            while (iterator.hasNext()) {
                JsonObject message = (JsonObject) iterator.next();
                ContentValues cv = new ContentValues();
                cv.put("id",
                        Long.valueOf(message.getNumber("id")));
                cv.put(
                        "user_id",
                        Long.valueOf(message
                                 .getNumber("user_id")));
                cv.put(
                        "user_name",
                        message.getString("user_name"));
                cv.put("head_url",
                        message.getString("head_url"));
                cv.put("time",
                        Long.valueOf(message.getNumber("time")));
                cv.put("content",message.getString("content")); 
                cv.put("title",message.getString("title"));
                cv.put("is_read",message.getNumber("is_read"));
                cv.put("is_out_message",message.getNumber("is_out_message"));
                vector.add(cv);
            }
            // Vector.copyInto needs a target array sized to the vector.
            ContentValues[] contentVales = new ContentValues[vector.size()];
            vector.copyInto(contentVales);
            context.getContentResolver().bulkInsert(
                    MessagesModel.getInstance().getUri(), contentVales);
        }
    }

    /**
     * Matches the id column through a bound argument; if no row matches, nothing is deleted.
     */
    public void deleteNewsById(Context context,long id) {
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(MessagesModel.getInstance().getUri(), "id=?",
                new String[] { String.valueOf(id) });
           
    }

    /**
     * Rewrites all nine stored columns from the object, not only the read flag, for every row
     * whose id column equals the object's id.
     */
    public void updateStatusById(Context context,JsonObject JsonObject) {
        
        long id = JsonObject.getNumber("id");
        ContentValues cv = new ContentValues();	
        cv.put("id",
                Long.valueOf(JsonObject.getNumber("id")));
        cv.put("user_id",
                Long.valueOf(JsonObject
                    .getNumber("user_id")));
        cv.put("user_name",
                JsonObject.getString("user_name"));
        cv.put("head_url",
                JsonObject.getString("head_url"));
        cv.put("time",
                Long.valueOf(JsonObject.getNumber("time")));
        cv.put("content",JsonObject.getString("content")); 
        cv.put("title",JsonObject.getString("title"));
        cv.put("is_read",JsonObject.getNumber("is_read"));
        cv.put("is_out_message",JsonObject.getNumber("is_out_message"));	
        ContentResolver resolver = context.getContentResolver();
        resolver.update(MessagesModel.getInstance().getUri(), cv, "id=?",
                new String[] { String.valueOf(id) });

    }


}

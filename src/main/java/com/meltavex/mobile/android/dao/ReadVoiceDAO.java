/*
 * Keeps a list of voice ids marked as read in a content-provider table and returns the most recent
 * ones. Ids go in one row at a time, and reads come back newest-first.
 */
package com.meltavex.mobile.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltavex.mobile.android.model.ReadVoiceModel;

import java.util.ArrayList;
import java.util.List;

public class ReadVoiceDAO implements DAO{
    public final String TAG = "ReadVoiceDAO";

    /**
     * Returns at most numUpper ids as boxed Longs, newest first by _id. The limit is placed in the
     * sort-order string. On no rows or any failure the list is empty, never null.
     */
    public List getReadVoiceRecords(final Context context,final int numUpper){
        final List record = new ArrayList();

        final String[] projection = {"id"};
        Cursor cursor = null;
        try{
            cursor=context.getContentResolver().query(
                    ReadVoiceModel.getInstance().getUri(),
                    projection,null,null,"_id DESC Limit " +numUpper);
            if(cursor!=null && cursor.moveToFirst()){
                final int columnIndex=cursor.getColumnIndexOrThrow("id");
                try{
                    do{
                        final long voiceId = cursor.getLong(columnIndex);
                        record.add(voiceId);
                    }while(cursor.moveToNext());
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(cursor!=null){
                cursor.close();
            }
        }
        return record;
    }

    /**
     * An id of 0 is skipped and nothing is stored; any other id is inserted as a new row.
     */
    public void insertReadVoiceRecord(final Context context,final long voiceId){
        if(voiceId!=0){
            String message = "xyz, insertReadVoiceRecord, voiceId:"+voiceId;
            final ContentValues cv = new ContentValues();
            cv.put("id", voiceId);
            context.getContentResolver().insert(ReadVoiceModel.getInstance().getUri(), cv);
        }
    }
}

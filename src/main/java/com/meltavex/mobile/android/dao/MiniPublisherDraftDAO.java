/*
 * Keeps text drafts in a content-provider table keyed by a string, reached through the Uri from
 * MiniPubliserDraftModel.getInstance(). insertDraft skips a draft already stored under its key,
 * drops the lowest _id row when the table holds exactly 20 rows and the key is new, cuts the text
 * to 300 characters, then updates the key's rows or inserts one. getDraftByKey hands a draft back
 * and deletes it in the same call, and the delete methods remove one key or every row.
 */
package com.meltavex.mobile.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.meltavex.mobile.android.model.MiniPubliserDraftModel;

public class MiniPublisherDraftDAO implements DAO
{
    public final String TAG;
    /**
     * Cap in chars applied by insertDraft through substring: a 350-character draft is stored as
     * its first 300 characters, and a 300-character one is stored unchanged.
     */
    public final static int MINI_PUBLISHER_DRAFT_MAX_LENGTH = 300;

    public MiniPublisherDraftDAO()
    {
        this.TAG = "MiniPublisherDraftDAO";
    }

    /**
     * The null selection deletes every row. Any exception is printed and swallowed, so the caller
     * cannot tell whether the delete ran.
     */
    public void deleteDrafts(Context context)
    {
        try
        {
            Uri uri = MiniPubliserDraftModel.getInstance().getUri();
            context.getContentResolver().delete(uri, null, null);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Returns null for a null or empty key, for no matching row and for any failure. Otherwise it
     * takes draft_content from the first row with this key and then deletes every row with that
     * key, so a second call with the same key returns null.
     */
    public String getDraftByKey(Context context, String key)
    {
        String s = null;
        if (TextUtils.isEmpty(key))
            return s;
        Cursor cursor = null;
        Uri uri = MiniPubliserDraftModel.getInstance().getUri();
        String[] selectionArgs = new String[1];
        selectionArgs[0] = key;
        try
        {
            cursor = context.getContentResolver().query(uri, null, "key = ?", selectionArgs, null);
            if ((cursor != null) && (cursor.moveToFirst()))
            {
                s = cursor.getString(cursor.getColumnIndex("draft_content"));
                // a draft is handed out only once
                context.getContentResolver().delete(uri, "key = ?", selectionArgs);
                cursor.close();
                cursor = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
        return s;
    }

    /**
     * Returns false when any row under key holds text equal (by equals) to draft, and true when
     * none does or the query returns null; rows are walked from moveToFirst for getCount() steps.
     */
    private boolean idNeedInsert(Context context, String key, String draft)
    {
        Uri uri = MiniPubliserDraftModel.getInstance().getUri();
        String[] selectionArgs = new String[1];
        selectionArgs[0] = key;
        Cursor cursor = context.getContentResolver().query(uri, null, "key = ?", selectionArgs, "_id ASC ");
        if (cursor != null)
        {
            cursor.moveToFirst();
            int count = cursor.getCount();
            for (int index = 0; index < count; ++index)
            {
                if (cursor.getString(cursor.getColumnIndex("draft_content")).equals(draft))
                    return false;
                cursor.moveToNext();
            }
        }
        return true;
    }

    /**
     * True when at least one row has this key; finally closes the cursor even though the result is
     * returned from inside the try.
     */
    private boolean hasKeyRow(Context context, Uri uri, String key)
    {
        Cursor keyCursor = context.getContentResolver().query(uri, null, "key = ?", new String[] { key }, null);
        if (keyCursor == null)
            return false;
        try
        {
            return keyCursor.moveToFirst();
        }
        finally
        {
            keyCursor.close();
        }
    }

    /**
     * Does nothing for a null context or an empty key or draft. The steps run in order: duplicate
     * check, eviction, then update or insert; eviction must see the table before the new row is
     * written.
     */
    public void insertDraft(Context context, String key, String draft)
    {
        if (context == null)
            return;

        if ((TextUtils.isEmpty(key)) || (TextUtils.isEmpty(draft)))
            return;

        if (!idNeedInsert(context, key, draft))
            return;

        Uri uri = MiniPubliserDraftModel.getInstance().getUri();
        // Sorted by _id ascending so moveToFirst lands on the lowest _id, the row treated as
        // oldest.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, "_id ASC ");
        if (cursor != null)
            try
            {
                // at most 20 drafts are kept: the oldest one is dropped when full and a new row is needed
                boolean dropOldest = cursor.getCount() == 20 && !hasKeyRow(context, uri, key);
                // Example: 20 rows and key "b" not yet stored, so the lowest _id row is deleted
                // and the insert below brings the count back to 20. With "b" already stored, the
                // update below changes its row in place and nothing is dropped; with 19 rows
                // nothing is dropped either.
                if (dropOldest)
                {
                    cursor.moveToFirst();
                    String oldestId = cursor.getString(cursor.getColumnIndex("_id"));
                    context.getContentResolver().delete(uri, "_id = ?", new String[] { oldestId });
                    cursor.close();
                    cursor = null;
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                    cursor.close();
            }
        String[] selectionArgs = new String[1];
        selectionArgs[0] = key;
        ContentValues values = new ContentValues();
        values.put("key", key);
        String content = (draft.length() > MINI_PUBLISHER_DRAFT_MAX_LENGTH) ? draft.substring(0, MINI_PUBLISHER_DRAFT_MAX_LENGTH) : draft;
        values.put("draft_content", content);
        // When the key already has a row, every row with that key gets the new content; otherwise
        // a fresh row is inserted.
        Cursor keyCursor = context.getContentResolver().query(uri, null, "key = ?", selectionArgs, null);
        if ((keyCursor != null) && (keyCursor.moveToFirst()))
            context.getContentResolver().update(uri, values, "key = ?", selectionArgs);
        else
            context.getContentResolver().insert(uri, values);
    }

    public void deleteDraftByKey(Context context, String key)
    {
        if (TextUtils.isEmpty(key))
            return;
        Uri uri = MiniPubliserDraftModel.getInstance().getUri();
        String[] selectionArgs = new String[1];
        selectionArgs[0] = key;
        try
        {
            context.getContentResolver().delete(uri, "key = ?", selectionArgs);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}

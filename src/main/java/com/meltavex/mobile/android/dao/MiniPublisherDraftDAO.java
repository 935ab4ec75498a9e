package com.meltavex.mobile.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.meltavex.mobile.android.model.MiniPubliserDraftModel;

/**
 * Keeps mini publisher drafts in the MiniPubliserDraftModel content provider, one row per key,
 * with at most 20 rows in the table.
 */
public class MiniPublisherDraftDAO implements DAO
{
    public final String TAG;
    /**
     * Longest draft_content that is stored. Longer drafts are cut to their first 300 chars on
     * insert.
     */
    public final static int MINI_PUBLISHER_DRAFT_MAX_LENGTH = 300;

    public MiniPublisherDraftDAO()
    {
        this.TAG = "MiniPublisherDraftDAO";
    }

    /**
     * Removes every stored draft for every key. A failure is only printed and is not passed on.
     */
    public void deleteDrafts(Context paramContext)
    {
        try
        {
            Uri localUri = MiniPubliserDraftModel.getInstance().getUri();
            paramContext.getContentResolver().delete(localUri, null, null);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the draft stored under the key, or null when the key is empty, no row matches or the
     * query throws. A successful read also deletes the row.
     */
    public String getDraftByKey(Context paramContext, String paramString)
    {
        String s = null;
        if (TextUtils.isEmpty(paramString))
            return s;
        Cursor localCursor = null;
        Uri localUri = MiniPubliserDraftModel.getInstance().getUri();
        String[] arrayOfString = new String[1];
        arrayOfString[0] = paramString;
        try
        {
            localCursor = paramContext.getContentResolver().query(localUri, null, "key = ?", arrayOfString, null);
            if ((localCursor != null) && (localCursor.moveToFirst()))
            {
                s = localCursor.getString(localCursor.getColumnIndex("draft_content"));
                // a draft is handed out only once
                paramContext.getContentResolver().delete(localUri, "key = ?", arrayOfString);
                localCursor.close();
                // Set to null so the finally block does not close this cursor a second time.
                localCursor = null;
            }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        finally
        {
            if (localCursor != null)
                localCursor.close();
        }
        return s;
    }

    /**
     * Returns false only when a row under this key already holds exactly this text. A null cursor
     * or no equal row gives true. Rows are compared in _id order.
     */
    private boolean idNeedInsert(Context paramContext, String paramKey, String paramDraft)
    {
        Uri localUri = MiniPubliserDraftModel.getInstance().getUri();
        String[] arrayOfString = new String[1];
        arrayOfString[0] = paramKey;
        Cursor localCursor = paramContext.getContentResolver().query(localUri, null, "key = ?", arrayOfString, "_id ASC ");
        if (localCursor != null)
        {
            localCursor.moveToFirst();
            int count = localCursor.getCount();
            for (int index = 0; index < count; ++index)
            {
                if (localCursor.getString(localCursor.getColumnIndex("draft_content")).equals(paramDraft))
                    return false;
                localCursor.moveToNext();
            }
        }
        return true;
    }

    private boolean hasKeyRow(Context paramContext, Uri localUri, String paramKey)
    {
        Cursor keyCursor = paramContext.getContentResolver().query(localUri, null, "key = ?", new String[] { paramKey }, null);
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
     * Saves a draft under the key. It does nothing for a null context, an empty key or draft, or a
     * draft equal to one already stored. Otherwise it updates the key's row or inserts a new row.
     */
    public void insertDraft(Context paramContext, String paramKey, String paramDraft)
    {
        if (paramContext == null)
            return;

        if ((TextUtils.isEmpty(paramKey)) || (TextUtils.isEmpty(paramDraft)))
            return;

        if (!idNeedInsert(paramContext, paramKey, paramDraft))
            return;

        Uri localUri = MiniPubliserDraftModel.getInstance().getUri();
        Cursor localCursor = paramContext.getContentResolver().query(localUri, null, null, null, "_id ASC ");
        if (localCursor != null)
            try
            {
                // at most 20 drafts are kept: the oldest one is dropped when full and a new row is needed
                boolean bool = localCursor.getCount() == 20 && !hasKeyRow(paramContext, localUri, paramKey);
                if (bool)
                {
                    // Rows are sorted by _id ascending, so the first row is the oldest draft.
                    localCursor.moveToFirst();
                    String oldestId = localCursor.getString(localCursor.getColumnIndex("_id"));
                    paramContext.getContentResolver().delete(localUri, "_id = ?", new String[] { oldestId });
                    localCursor.close();
                    localCursor = null;
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            finally
            {
                if (localCursor != null)
                    localCursor.close();
            }
        String[] arrayOfString = new String[1];
        arrayOfString[0] = paramKey;
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("key", paramKey);
        // For example, a 350 char draft is stored as its first 300 chars. A draft of 300 chars or
        // fewer is stored unchanged.
        String content = (paramDraft.length() > MINI_PUBLISHER_DRAFT_MAX_LENGTH) ? paramDraft.substring(0, MINI_PUBLISHER_DRAFT_MAX_LENGTH) : paramDraft;
        localContentValues.put("draft_content", content);
        // Chooses between update and insert so that each key has only one row.
        Cursor localKeyCursor = paramContext.getContentResolver().query(localUri, null, "key = ?", arrayOfString, null);
        if ((localKeyCursor != null) && (localKeyCursor.moveToFirst()))
            paramContext.getContentResolver().update(localUri, localContentValues, "key = ?", arrayOfString);
        else
            paramContext.getContentResolver().insert(localUri, localContentValues);
    }

    /**
     * An empty or null key returns at once. Delete failures are only printed.
     */
    public void deleteDraftByKey(Context paramContext, String paramString)
    {
        if (TextUtils.isEmpty(paramString))
            return;
        Uri localUri = MiniPubliserDraftModel.getInstance().getUri();
        String[] arrayOfString = new String[1];
        arrayOfString[0] = paramString;
        try
        {
            paramContext.getContentResolver().delete(localUri, "key = ?", arrayOfString);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}

/*
 * Maps NewsFriendItem objects to and from rows of the table behind
 * NewsFriendModel.getInstance().getUri(). insertNewsFriends writes all items in one bulkInsert,
 * and getNewsFriends and getRequestByUid read rows back in _id order; four columns map to
 * differently named item fields: shareCount to sourceId, mode to state, type to count and
 * recommendsuanfa to label. getNewsFriends raises the shared Variables.lastPushTime to the newest
 * row time, and clearAll resets it to 0. The value 1 in mode ties setHasReadByNewsId, which writes
 * it, to clearReadNews, which deletes rows holding it.
 */
package com.meltavex.mobile.android.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.meltavex.mobile.android.model.NewsFriendModel;
import com.meltavex.mobile.android.news.NewsFriendItem;
import com.meltavex.mobile.android.utils.Variables;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class NewsFriendDAO
  implements DAO
{
  private final String TAG;

  public NewsFriendDAO()
  {
    this.TAG = "NewsFriendDAO";
  }

  /**
   * Deletes every row and sets lastPushTime back to 0, so the next getNewsFriends rebuilds it from
   * the rows that remain.
   */
  public void clearAll(Context context)
  {
    Uri uri = NewsFriendModel.getInstance().getUri();
    context.getContentResolver().delete(uri, null, null);
    Variables.lastPushTime = 0L;
  }

  /**
   * Deletes rows whose mode is '1', the value setHasReadByNewsId writes; rows with any other mode
   * stay.
   */
  public void clearReadNews(Context context)
  {
    Uri uri = NewsFriendModel.getInstance().getUri();
    context.getContentResolver().delete(uri, "mode='1'", null);
  }

  /**
   * userIds is put into the SQL in-list as written. It must be comma-separated user ids, such
   * as "5,7".
   */
  public void deleteNewsFriendById(Context context, String userIds)
  {
    Uri uri = NewsFriendModel.getInstance().getUri();
    // Example: "5,7" gives the selection user_id in (5,7), deleting the rows of both users; no
    // selection arguments are bound.
    context.getContentResolver().delete(uri, new StringBuilder("user_id in (").append(userIds).append(")").toString(), null);
  }

  /**
   * Binds newsId as a parameter and removes every row whose news_id equals it.
   */
  public void deleteNewsFriendByNewsId(Context context, long newsId)
  {
    Uri uri = NewsFriendModel.getInstance().getUri();
    String[] selectionArgs = new String[1];
    selectionArgs[0] = String.valueOf(newsId);
    context.getContentResolver().delete(uri, "news_id=?", selectionArgs);
  }

  /**
   * Returns one item per row in _id order, or null when the cursor is null, has no rows, or the
   * query or a column lookup throws; that outer failure is not printed. An exception while reading
   * rows ends the loop, and the items read so far are returned after finally closes the cursor.
   */
  public ArrayList getNewsFriends(Context context)
  {
    ArrayList items = new ArrayList();
    String[] projection = new String[10];
    projection[0] = "news_id";
    projection[1] = "user_id";
    projection[2] = "user_name";
    projection[3] = "head_url";
    projection[4] = "content";
    projection[5] = "shareCount";
    projection[6] = "mode";
    projection[7] = "time";
    projection[8] = "recommendsuanfa";
    projection[9] = "type";
    // Held as Object and cast to Cursor at each use; the null checks work the same either way.
    Object cursor = null;
    try
    {
      Uri uri = NewsFriendModel.getInstance().getUri();
      // The result of this call is not kept; the Uri above already came from getInstance().
      NewsFriendModel.getInstance();
      cursor = context.getContentResolver().query(uri, projection, null, null, "_id ASC");
      if ((cursor != null) && (((Cursor)cursor).moveToFirst()))
      {
        int newsIdIndex = ((Cursor)cursor).getColumnIndexOrThrow("news_id");
        int userIdIndex = ((Cursor)cursor).getColumnIndexOrThrow("user_id");
        int userNameIndex = ((Cursor)cursor).getColumnIndexOrThrow("user_name");
        int headUrlIndex = ((Cursor)cursor).getColumnIndexOrThrow("head_url");
        int contentIndex = ((Cursor)cursor).getColumnIndexOrThrow("content");
        int shareCountIndex = ((Cursor)cursor).getColumnIndexOrThrow("shareCount");
        int modeIndex = ((Cursor)cursor).getColumnIndexOrThrow("mode");
        int typeIndex = ((Cursor)cursor).getColumnIndexOrThrow("type");
        int timeIndex = ((Cursor)cursor).getColumnIndexOrThrow("time");
        int recommendSuanfaIndex = ((Cursor)cursor).getColumnIndexOrThrow("recommendsuanfa");
        try
        {
          do
          {
            Long newsId = Long.valueOf(((Cursor)cursor).getLong(newsIdIndex));
            Long userId = Long.valueOf(((Cursor)cursor).getLong(userIdIndex));
            String userName = ((Cursor)cursor).getString(userNameIndex);
            Long shareCount = Long.valueOf(((Cursor)cursor).getLong(shareCountIndex));
            String headUrl = ((Cursor)cursor).getString(headUrlIndex);
            String content = ((Cursor)cursor).getString(contentIndex);
            int mode = ((Cursor)cursor).getInt(modeIndex);
            int type = ((Cursor)cursor).getInt(typeIndex);
            long time = ((Cursor)cursor).getLong(timeIndex);
            String recommendSuanfa = ((Cursor)cursor).getString(recommendSuanfaIndex);
            NewsFriendItem item = new NewsFriendItem();
            item.setItemId(newsId.longValue());
            item.setUserId(userId);
            item.setUserName(userName);
            item.setSourceId(shareCount.longValue());
            item.setHeadUrl(headUrl);
            item.setState(mode);
            item.setContent(content);
            item.setCount(type);
            item.setTime(time);
            item.setLabel(recommendSuanfa);
            items.add(item);
            // Rows come in _id order, not time order, so the last row need not be the newest. The
            // comparison keeps the largest time seen: times 300 then 120 leave it at 300 when it
            // started lower.
            if (Variables.lastPushTime < time)
              Variables.lastPushTime = time;
          }
          while (((Cursor)cursor).moveToNext());
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      else
      {
        // No rows: null is returned rather than an empty list.
        if (cursor != null)
          ((Cursor)cursor).close();
        return null;
      }
    }
    catch (Exception e)
    {
      return null;
    }
    finally
    {
      if (cursor != null)
        ((Cursor)cursor).close();
    }
    return items;
  }

  /**
   * Returns the rows for one user in _id order, or null when none match. The "?" binds uid
   * as one value. A string such as "1,2" is compared as a whole and is not split into two ids.
   */
  public ArrayList getRequestByUid(Context context, String uid)
  {
    ContentResolver resolver = context.getContentResolver();
    // Same columns as getNewsFriends in a different order; each is found by name below, so the
    // order has no effect.
    String[] projection = new String[10];
    projection[0] = "news_id";
    projection[1] = "user_id";
    projection[2] = "user_name";
    projection[3] = "head_url";
    projection[4] = "content";
    projection[5] = "shareCount";
    projection[6] = "mode";
    projection[7] = "time";
    projection[8] = "type";
    projection[9] = "recommendsuanfa";
    Uri uri = NewsFriendModel.getInstance().getUri();
    String[] selectionArgs = new String[1];
    selectionArgs[0] = uid;
    NewsFriendModel.getInstance();
    // This query and the column lookups below sit outside any try, so their exceptions reach the
    // caller; lastPushTime is not touched here.
    Cursor cursor = resolver.query(uri, projection, "user_id in (?)", selectionArgs, "_id ASC");
    if ((cursor != null) && (cursor.moveToFirst()))
    {
      ArrayList items = new ArrayList();
      int newsIdIndex = cursor.getColumnIndexOrThrow("news_id");
      int userIdIndex = cursor.getColumnIndexOrThrow("user_id");
      int userNameIndex = cursor.getColumnIndexOrThrow("user_name");
      int headUrlIndex = cursor.getColumnIndexOrThrow("head_url");
      int contentIndex = cursor.getColumnIndexOrThrow("content");
      int shareCountIndex = cursor.getColumnIndexOrThrow("shareCount");
      int modeIndex = cursor.getColumnIndexOrThrow("mode");
      int typeIndex = cursor.getColumnIndexOrThrow("type");
      int timeIndex = cursor.getColumnIndexOrThrow("time");
      int recommendSuanfaIndex = cursor.getColumnIndexOrThrow("recommendsuanfa");
      try
      {
        do
        {
          Long newsId = Long.valueOf(cursor.getLong(newsIdIndex));
          Long userId = Long.valueOf(cursor.getLong(userIdIndex));
          String userName = cursor.getString(userNameIndex);
          Long shareCount = Long.valueOf(cursor.getLong(shareCountIndex));
          String headUrl = cursor.getString(headUrlIndex);
          String content = cursor.getString(contentIndex);
          int mode = cursor.getInt(modeIndex);
          int type = cursor.getInt(typeIndex);
          long time = cursor.getLong(timeIndex);
          String recommendSuanfa = cursor.getString(recommendSuanfaIndex);
          NewsFriendItem item = new NewsFriendItem();
          item.setItemId(newsId.longValue());
          item.setUserId(userId);
          item.setUserName(userName);
          item.setSourceId(shareCount.longValue());
          item.setHeadUrl(headUrl);
          item.setState(mode);
          item.setContent(content);
          item.setCount(type);
          item.setTime(time);
          item.setLabel(recommendSuanfa);
          items.add(item);
        }
        while (cursor.moveToNext());
        // The return runs finally, which closes the cursor; a failure inside the loop returns the
        // rows read so far.
        return items;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        return items;
      }
      finally
      {
        cursor.close();
      }
    }
    if (cursor != null)
      cursor.close();
    return null;
  }

  /**
   * A null list is ignored, and an empty one still sends a zero-row bulkInsert. All rows are built
   * before the single write, so an element that is not a NewsFriendItem throws ClassCastException
   * and nothing is written.
   */
  public void insertNewsFriends(ArrayList items, Context context)
  {
    if (items != null)
    {
      Vector rows = new Vector();
      Iterator iterator = items.iterator();
      while (true)
      {
        if (!iterator.hasNext())
        {
          ContentValues[] rowArray = new ContentValues[rows.size()];
          rows.copyInto(rowArray);
          context.getContentResolver().bulkInsert(NewsFriendModel.getInstance().getUri(), rowArray);
          break;
        }
        NewsFriendItem item = (NewsFriendItem)iterator.next();
        ContentValues values = new ContentValues();
        values.put("news_id", Long.valueOf(item.getItemId()));
        values.put("user_id", item.getUserId());
        values.put("user_name", item.getUserName());
        values.put("head_url", item.getHeadUrl());
        values.put("content", item.getContent());
        values.put("shareCount", item.getSourceId());
        values.put("mode", Integer.valueOf(item.getState()));
        values.put("type", Integer.valueOf(item.getCount()));
        values.put("time", Long.valueOf(item.getTime()));
        String label = item.getLabel();
        values.put("recommendsuanfa", label);
        rows.add(values);
      }
    }
  }

  /**
   * Returns true whenever the provider returns a cursor, even one with zero rows. Returns false
   * only for a null cursor. The "?" binds newsId as a single value.
   */
  public boolean queryRequestByMsgID(Context context, String newsId)
  {
    ContentResolver resolver = context.getContentResolver();
    // These columns are never read, because the cursor is closed as soon as it comes back.
    String[] projection = new String[9];
    projection[0] = "news_id";
    projection[1] = "user_id";
    projection[2] = "user_name";
    projection[3] = "head_url";
    projection[4] = "content";
    projection[5] = "shareCount";
    projection[6] = "mode";
    projection[7] = "type";
    projection[8] = "recommendsuanfa";
    Uri uri = NewsFriendModel.getInstance().getUri();
    String[] selectionArgs = new String[1];
    selectionArgs[0] = newsId;
    NewsFriendModel.getInstance();
    Cursor cursor = resolver.query(uri, projection, "news_id in (?)", selectionArgs, "_id ASC");
    if (cursor != null)
    {
      cursor.close();
      return true;
    }
    return false;
  }

  /**
   * Returns how many rows got mode 1, which is 0 when no news_id matches.
   */
  public int setHasReadByNewsId(Context context, long newsId)
  {
    ContentValues values = new ContentValues();
    values.put("mode", Integer.valueOf(1));
    Uri uri = NewsFriendModel.getInstance().getUri();
    String[] selectionArgs = new String[1];
    selectionArgs[0] = String.valueOf(newsId);
    return context.getContentResolver().update(uri, values, "news_id=?", selectionArgs);
  }

  /**
   * Matches on user_id, not news_id: every row of that user is overwritten with this one item's
   * values, news_id included, so a user with three rows ends up with three rows holding the same
   * values.
   */
  public void updateStatusById(Context context, NewsFriendItem item)
  {
    // This value is both bound as the selection argument and written back into user_id, so the
    // matched rows keep their user_id.
    long userId = item.getUserId();
    ContentValues values = new ContentValues();
    values.put("news_id", Long.valueOf(item.getItemId()));
    values.put("user_id", item.getUserId());
    values.put("user_name", item.getUserName());
    values.put("head_url", item.getHeadUrl());
    values.put("content", item.getContent());
    values.put("shareCount", item.getSourceId());
    values.put("mode", Integer.valueOf(item.getState()));
    values.put("type", Integer.valueOf(item.getCount()));
    values.put("time", Long.valueOf(item.getTime()));
    String label = item.getLabel();
    values.put("recommendsuanfa", label);
    Uri uri = NewsFriendModel.getInstance().getUri();
    String[] selectionArgs = new String[1];
    selectionArgs[0] = String.valueOf(userId);
    context.getContentResolver().update(uri, values, "user_id=?", selectionArgs);
  }
}

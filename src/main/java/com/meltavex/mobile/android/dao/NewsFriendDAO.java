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

/**
 * Reads and writes friend news rows through the NewsFriendModel content provider. It also keeps
 * Variables.lastPushTime at the newest stored time.
 */
public class NewsFriendDAO
  implements DAO
{
  private final String TAG;

  public NewsFriendDAO()
  {
    this.TAG = "NewsFriendDAO";
  }

  /**
   * Deletes all rows and resets lastPushTime to 0, so the next load starts from no known push
   * time.
   */
  public void clearAll(Context paramContext)
  {
    Uri localUri = NewsFriendModel.getInstance().getUri();
    paramContext.getContentResolver().delete(localUri, null, null);
    Variables.lastPushTime = 0L;
  }

  /**
   * mode 1 is the value setHasReadByNewsId writes, so this removes only rows already marked as
   * read.
   */
  public void clearReadNews(Context paramContext)
  {
    Uri localUri = NewsFriendModel.getInstance().getUri();
    paramContext.getContentResolver().delete(localUri, "mode='1'", null);
  }

  /**
   * paramString is put into the SQL in-list as written. It must be comma-separated user ids, such
   * as "5,7".
   */
  public void deleteNewsFriendById(Context paramContext, String paramString)
  {
    Uri localUri = NewsFriendModel.getInstance().getUri();
    paramContext.getContentResolver().delete(localUri, new StringBuilder("user_id in (").append(paramString).append(")").toString(), null);
  }

  public void deleteNewsFriendByNewsId(Context paramContext, long paramLong)
  {
    Uri localUri = NewsFriendModel.getInstance().getUri();
    String[] arrayOfString = new String[1];
    arrayOfString[0] = String.valueOf(paramLong);
    paramContext.getContentResolver().delete(localUri, "news_id=?", arrayOfString);
  }

  /**
   * Loads all rows in _id order, which is insertion order. Returns null when there are no rows or
   * the query throws. The outer exception is not printed. Raises lastPushTime to the largest time
   * seen.
   */
  public ArrayList getNewsFriends(Context paramContext)
  {
    ArrayList localArrayList = new ArrayList();
    // Columns are read by name, so the order here does not matter, but every column read below
    // must be listed.
    String[] arrayOfString = new String[10];
    arrayOfString[0] = "news_id";
    arrayOfString[1] = "user_id";
    arrayOfString[2] = "user_name";
    arrayOfString[3] = "head_url";
    arrayOfString[4] = "content";
    arrayOfString[5] = "shareCount";
    arrayOfString[6] = "mode";
    arrayOfString[7] = "time";
    arrayOfString[8] = "recommendsuanfa";
    arrayOfString[9] = "type";
    Object localObject = null;
    try
    {
      Uri localUri = NewsFriendModel.getInstance().getUri();
      NewsFriendModel.getInstance();
      localObject = paramContext.getContentResolver().query(localUri, arrayOfString, null, null, "_id ASC");
      if ((localObject != null) && (((Cursor)localObject).moveToFirst()))
      {
        int newsIdIndex = ((Cursor)localObject).getColumnIndexOrThrow("news_id");
        int userIdIndex = ((Cursor)localObject).getColumnIndexOrThrow("user_id");
        int userNameIndex = ((Cursor)localObject).getColumnIndexOrThrow("user_name");
        int headUrlIndex = ((Cursor)localObject).getColumnIndexOrThrow("head_url");
        int contentIndex = ((Cursor)localObject).getColumnIndexOrThrow("content");
        int shareCountIndex = ((Cursor)localObject).getColumnIndexOrThrow("shareCount");
        int modeIndex = ((Cursor)localObject).getColumnIndexOrThrow("mode");
        int typeIndex = ((Cursor)localObject).getColumnIndexOrThrow("type");
        int timeIndex = ((Cursor)localObject).getColumnIndexOrThrow("time");
        int recommendSuanfaIndex = ((Cursor)localObject).getColumnIndexOrThrow("recommendsuanfa");
        try
        {
          do
          {
            Long newsId = Long.valueOf(((Cursor)localObject).getLong(newsIdIndex));
            Long userId = Long.valueOf(((Cursor)localObject).getLong(userIdIndex));
            String userName = ((Cursor)localObject).getString(userNameIndex);
            Long shareCount = Long.valueOf(((Cursor)localObject).getLong(shareCountIndex));
            String headUrl = ((Cursor)localObject).getString(headUrlIndex);
            String content = ((Cursor)localObject).getString(contentIndex);
            int mode = ((Cursor)localObject).getInt(modeIndex);
            int type = ((Cursor)localObject).getInt(typeIndex);
            long time = ((Cursor)localObject).getLong(timeIndex);
            String recommendSuanfa = ((Cursor)localObject).getString(recommendSuanfaIndex);
            NewsFriendItem localNewsFriendItem = new NewsFriendItem();
            localNewsFriendItem.setItemId(newsId.longValue());
            localNewsFriendItem.setUserId(userId);
            localNewsFriendItem.setUserName(userName);
            localNewsFriendItem.setSourceId(shareCount.longValue());
            localNewsFriendItem.setHeadUrl(headUrl);
            localNewsFriendItem.setState(mode);
            localNewsFriendItem.setContent(content);
            localNewsFriendItem.setCount(type);
            localNewsFriendItem.setTime(time);
            localNewsFriendItem.setLabel(recommendSuanfa);
            localArrayList.add(localNewsFriendItem);
            // Only raises the value, so an older batch never lowers lastPushTime.
            if (Variables.lastPushTime < time)
              Variables.lastPushTime = time;
          }
          while (((Cursor)localObject).moveToNext());
        }
        catch (Exception localException1)
        {
          localException1.printStackTrace();
        }
      }
      else
      {
        if (localObject != null)
          ((Cursor)localObject).close();
        return null;
      }
    }
    catch (Exception localException2)
    {
      return null;
    }
    finally
    {
      if (localObject != null)
        ((Cursor)localObject).close();
    }
    return localArrayList;
  }

  /**
   * Returns the rows for one user in _id order, or null when none match. The "?" binds paramString
   * as one value. A string such as "1,2" is compared as a whole and is not split into two ids.
   */
  public ArrayList getRequestByUid(Context paramContext, String paramString)
  {
    ContentResolver localContentResolver = paramContext.getContentResolver();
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
    Uri localUri = NewsFriendModel.getInstance().getUri();
    String[] selectionArgs = new String[1];
    selectionArgs[0] = paramString;
    NewsFriendModel.getInstance();
    Cursor localCursor = localContentResolver.query(localUri, projection, "user_id in (?)", selectionArgs, "_id ASC");
    if ((localCursor != null) && (localCursor.moveToFirst()))
    {
      ArrayList localArrayList = new ArrayList();
      int newsIdIndex = localCursor.getColumnIndexOrThrow("news_id");
      int userIdIndex = localCursor.getColumnIndexOrThrow("user_id");
      int userNameIndex = localCursor.getColumnIndexOrThrow("user_name");
      int headUrlIndex = localCursor.getColumnIndexOrThrow("head_url");
      int contentIndex = localCursor.getColumnIndexOrThrow("content");
      int shareCountIndex = localCursor.getColumnIndexOrThrow("shareCount");
      int modeIndex = localCursor.getColumnIndexOrThrow("mode");
      int typeIndex = localCursor.getColumnIndexOrThrow("type");
      int timeIndex = localCursor.getColumnIndexOrThrow("time");
      int recommendSuanfaIndex = localCursor.getColumnIndexOrThrow("recommendsuanfa");
      try
      {
        do
        {
          Long newsId = Long.valueOf(localCursor.getLong(newsIdIndex));
          Long userId = Long.valueOf(localCursor.getLong(userIdIndex));
          String userName = localCursor.getString(userNameIndex);
          Long shareCount = Long.valueOf(localCursor.getLong(shareCountIndex));
          String headUrl = localCursor.getString(headUrlIndex);
          String content = localCursor.getString(contentIndex);
          int mode = localCursor.getInt(modeIndex);
          int type = localCursor.getInt(typeIndex);
          long time = localCursor.getLong(timeIndex);
          String recommendSuanfa = localCursor.getString(recommendSuanfaIndex);
          NewsFriendItem localNewsFriendItem = new NewsFriendItem();
          localNewsFriendItem.setItemId(newsId.longValue());
          localNewsFriendItem.setUserId(userId);
          localNewsFriendItem.setUserName(userName);
          localNewsFriendItem.setSourceId(shareCount.longValue());
          localNewsFriendItem.setHeadUrl(headUrl);
          localNewsFriendItem.setState(mode);
          localNewsFriendItem.setContent(content);
          localNewsFriendItem.setCount(type);
          localNewsFriendItem.setTime(time);
          localNewsFriendItem.setLabel(recommendSuanfa);
          localArrayList.add(localNewsFriendItem);
        }
        while (localCursor.moveToNext());
        // The list is returned as soon as the last row has been read.
        return localArrayList;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        // On a failure mid-read, the rows built so far are returned.
        return localArrayList;
      }
      finally
      {
        localCursor.close();
      }
    }
    if (localCursor != null)
      localCursor.close();
    return null;
  }

  /**
   * Bulk-inserts one row per NewsFriendItem. A null list does nothing. An empty list bulk-inserts
   * zero rows. Every element must be a NewsFriendItem, or the cast throws.
   */
  public void insertNewsFriends(ArrayList paramArrayList, Context paramContext)
  {
    if (paramArrayList != null)
    {
      Vector localVector = new Vector();
      Iterator localIterator = paramArrayList.iterator();
      while (true)
      {
        if (!localIterator.hasNext())
        {
          ContentValues[] arrayOfContentValues = new ContentValues[localVector.size()];
          localVector.copyInto(arrayOfContentValues);
          paramContext.getContentResolver().bulkInsert(NewsFriendModel.getInstance().getUri(), arrayOfContentValues);
          break;
        }
        NewsFriendItem localNewsFriendItem = (NewsFriendItem)localIterator.next();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("news_id", Long.valueOf(localNewsFriendItem.getItemId()));
        localContentValues.put("user_id", localNewsFriendItem.getUserId());
        localContentValues.put("user_name", localNewsFriendItem.getUserName());
        localContentValues.put("head_url", localNewsFriendItem.getHeadUrl());
        localContentValues.put("content", localNewsFriendItem.getContent());
        localContentValues.put("shareCount", localNewsFriendItem.getSourceId());
        localContentValues.put("mode", Integer.valueOf(localNewsFriendItem.getState()));
        localContentValues.put("type", Integer.valueOf(localNewsFriendItem.getCount()));
        localContentValues.put("time", Long.valueOf(localNewsFriendItem.getTime()));
        String str = localNewsFriendItem.getLabel();
        localContentValues.put("recommendsuanfa", str);
        localVector.add(localContentValues);
      }
    }
  }

  /**
   * Returns true whenever the provider returns a cursor, even one with zero rows. Returns false
   * only for a null cursor. The "?" binds paramString as a single value.
   */
  public boolean queryRequestByMsgID(Context paramContext, String paramString)
  {
    ContentResolver localContentResolver = paramContext.getContentResolver();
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
    Uri localUri = NewsFriendModel.getInstance().getUri();
    String[] selectionArgs = new String[1];
    selectionArgs[0] = paramString;
    NewsFriendModel.getInstance();
    Cursor localCursor = localContentResolver.query(localUri, projection, "news_id in (?)", selectionArgs, "_id ASC");
    if (localCursor != null)
    {
      localCursor.close();
      return true;
    }
    return false;
  }

  /**
   * Marks the row for this news id as read by setting mode to 1. Returns the number of rows
   * changed.
   */
  public int setHasReadByNewsId(Context paramContext, long paramLong)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("mode", Integer.valueOf(1));
    Uri localUri = NewsFriendModel.getInstance().getUri();
    String[] arrayOfString = new String[1];
    arrayOfString[0] = String.valueOf(paramLong);
    return paramContext.getContentResolver().update(localUri, localContentValues, "news_id=?", arrayOfString);
  }

  /**
   * Matches on user_id, not news_id. Every row of that user is overwritten with this item's
   * values, including its news_id and time.
   */
  public void updateStatusById(Context paramContext, NewsFriendItem paramNewsFriendItem)
  {
    long userId = paramNewsFriendItem.getUserId();
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("news_id", Long.valueOf(paramNewsFriendItem.getItemId()));
    localContentValues.put("user_id", paramNewsFriendItem.getUserId());
    localContentValues.put("user_name", paramNewsFriendItem.getUserName());
    localContentValues.put("head_url", paramNewsFriendItem.getHeadUrl());
    localContentValues.put("content", paramNewsFriendItem.getContent());
    localContentValues.put("shareCount", paramNewsFriendItem.getSourceId());
    localContentValues.put("mode", Integer.valueOf(paramNewsFriendItem.getState()));
    localContentValues.put("type", Integer.valueOf(paramNewsFriendItem.getCount()));
    localContentValues.put("time", Long.valueOf(paramNewsFriendItem.getTime()));
    String str = paramNewsFriendItem.getLabel();
    localContentValues.put("recommendsuanfa", str);
    Uri localUri = NewsFriendModel.getInstance().getUri();
    String[] arrayOfString = new String[1];
    arrayOfString[0] = String.valueOf(userId);
    paramContext.getContentResolver().update(localUri, localContentValues, "user_id=?", arrayOfString);
  }
}

package com.meltavex.mobile.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.meltavex.mobile.android.model.NewsModel;
import com.meltavex.mobile.android.news.NewsItem;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonNum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * Reads and writes news feed rows through the NewsModel content provider. It also keeps
 * Variables.lastFeedTime at the newest stored time.
 */
public class NewsDAO
  implements DAO
{
  private final String TAG;

  public NewsDAO()
  {
    this.TAG = "NewsDAO";
  }

  /**
   * Turns "1,2,3" into a JsonArray of three JsonNum values. A piece that is not a number throws
   * NumberFormatException. An empty string splits into one empty piece, which also throws.
   */
  private JsonArray parseToNumJsonArray(String paramString)
  {
    JsonArray localJsonArray = new JsonArray();
    String[] arrayOfString = paramString.split(",");
    for (int i = 0; i < arrayOfString.length; ++i)
    {
      JsonNum localJsonNum = new JsonNum(Long.parseLong(arrayOfString[i]));
      localJsonArray.add(localJsonNum);
    }
    return localJsonArray;
  }

  /**
   * Turns a comma list into string elements. For example, "a,,b" gives three elements with an
   * empty middle one. String.split drops trailing empty pieces, so "a,b," gives two.
   */
  private JsonArray parseToStringJsonArray(String paramString)
  {
    JsonArray localJsonArray = new JsonArray();
    String[] arrayOfString = paramString.split(",");
    for (int i = 0; i < arrayOfString.length; ++i)
      localJsonArray.add(arrayOfString[i]);
    return localJsonArray;
  }

  /**
   * Deletes all rows and resets lastFeedTime to 0, so no old time is carried past the wipe.
   */
  public void clearAll(Context paramContext)
  {
    Uri localUri = NewsModel.getInstance().getUri();
    paramContext.getContentResolver().delete(localUri, null, null);
    Variables.lastFeedTime = 0L;
  }

  /**
   * paramString is put into the SQL in-list as written. It must be a comma-separated list of ids,
   * such as "12,34".
   */
  public void deleteNewsById(Context paramContext, String paramString)
  {
    Uri localUri = NewsModel.getInstance().getUri();
    paramContext.getContentResolver().delete(localUri, "id in (" + paramString + ")", null);
  }

  public void deleteNewsByNewsId(Context paramContext, long paramLong)
  {
    Uri localUri = NewsModel.getInstance().getUri();
    String[] arrayOfString = new String[1];
    arrayOfString[0] = String.valueOf(paramLong);
    paramContext.getContentResolver().delete(localUri, "id=?", arrayOfString);
  }

  /**
   * Loads all rows, oldest time first. Returns null when there are no rows or the query throws.
   * While reading, it raises lastFeedTime to the largest time seen.
   */
  public Vector getNews(Context paramContext)
  {
    Vector localVector = new Vector();
    // Columns are read by name below, so this projection must list every column that is read.
    // There are 17 of them.
    String[] arrayOfString = new String[17];
    arrayOfString[0] = "id";
    arrayOfString[1] = "type";
    arrayOfString[2] = "user_id";
    arrayOfString[3] = "user_name";
    arrayOfString[4] = "head_url";
    arrayOfString[5] = "time";
    arrayOfString[6] = "source_id";
    arrayOfString[7] = "owner_id";
    arrayOfString[8] = "owner_name";
    arrayOfString[9] = "prefix";
    arrayOfString[10] = "title";
    arrayOfString[11] = "sufix";
    arrayOfString[12] = "brief";
    arrayOfString[13] = "latest";
    arrayOfString[14] = "user_count";
    arrayOfString[15] = "photo_id";
    arrayOfString[16] = "url_3g";

    Cursor localCursor = null;
    try
    {
      localCursor = paramContext.getContentResolver().query(NewsModel.getInstance().getUri(), arrayOfString, null, null, "time ASC");
      if ((localCursor != null) && (localCursor.moveToFirst()))
      {
        int idIndex = localCursor.getColumnIndexOrThrow("id");
        int typeIndex = localCursor.getColumnIndexOrThrow("type");
        int userIdIndex = localCursor.getColumnIndexOrThrow("user_id");
        int userNameIndex = localCursor.getColumnIndexOrThrow("user_name");
        int headUrlIndex = localCursor.getColumnIndexOrThrow("head_url");
        int timeIndex = localCursor.getColumnIndexOrThrow("time");
        int sourceIdIndex = localCursor.getColumnIndexOrThrow("source_id");
        int ownerIdIndex = localCursor.getColumnIndexOrThrow("owner_id");
        int ownerNameIndex = localCursor.getColumnIndexOrThrow("owner_name");
        int prefixIndex = localCursor.getColumnIndexOrThrow("prefix");
        int titleIndex = localCursor.getColumnIndexOrThrow("title");
        int sufixIndex = localCursor.getColumnIndexOrThrow("sufix");
        int briefIndex = localCursor.getColumnIndexOrThrow("brief");
        int latestIndex = localCursor.getColumnIndexOrThrow("latest");
        int userCountIndex = localCursor.getColumnIndexOrThrow("user_count");
        int photoIdIndex = localCursor.getColumnIndexOrThrow("photo_id");
        int appUrlIndex = localCursor.getColumnIndexOrThrow("url_3g");
        // If one row fails, the loop stops and the items read so far are still returned.
        try
        {
          do
          {
            long id = localCursor.getLong(idIndex);
            int type = localCursor.getInt(typeIndex);
            String userId = localCursor.getString(userIdIndex);
            String userName = localCursor.getString(userNameIndex);
            String headUrl = localCursor.getString(headUrlIndex);
            long time = localCursor.getLong(timeIndex);
            long sourceId = localCursor.getLong(sourceIdIndex);
            int ownerId = localCursor.getInt(ownerIdIndex);
            String ownerName = localCursor.getString(ownerNameIndex);
            String prefix = localCursor.getString(prefixIndex);
            String title = localCursor.getString(titleIndex);
            String sufix = localCursor.getString(sufixIndex);
            String brief = localCursor.getString(briefIndex);
            int latest = localCursor.getInt(latestIndex);
            int userCount = localCursor.getInt(userCountIndex);
            long photoId = localCursor.getLong(photoIdIndex);
            NewsItem localNewsItem = new NewsItem();
            localNewsItem.setId(id);
            localNewsItem.setType(type);
            localNewsItem.setUserId(userId);
            localNewsItem.setUserName(userName);
            localNewsItem.setHeadUrl(headUrl);
            localNewsItem.setTime(time);
            localNewsItem.setSourceId(sourceId);
            localNewsItem.setOwnerId(ownerId);
            localNewsItem.setOwnerName(ownerName);
            localNewsItem.setPrefix(prefix);
            localNewsItem.setTitle(title);
            localNewsItem.setSufix(sufix);
            localNewsItem.setBrief(brief);
            localNewsItem.setLatest(latest);
            localNewsItem.setUserCount(userCount);
            localNewsItem.setPhotoId(photoId);
            localNewsItem.setAppUrl(localCursor.getString(appUrlIndex));
            localVector.add(localNewsItem);
            // Only raises the value. It is never lowered here, so a newer time set elsewhere is
            // kept.
            if (Variables.lastFeedTime < time)
              Variables.lastFeedTime = time;
          }
          while (localCursor.moveToNext());
        }
        catch (Exception localException1)
        {
          localException1.printStackTrace();
        }
        // The finally block still closes the cursor after this return.
        return localVector;
      }
      if (localCursor != null)
        localCursor.close();
      return null;
    }
    catch (Exception localException2)
    {
      localException2.printStackTrace();
      return null;
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
  }

  /**
   * Bulk-inserts one row per NewsItem. A null list does nothing. An empty list bulk-inserts zero
   * rows. Every element must be a NewsItem, or the cast throws.
   */
  public void insertNews(ArrayList paramArrayList, Context paramContext)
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
          paramContext.getContentResolver().bulkInsert(NewsModel.getInstance().getUri(), arrayOfContentValues);
          break;
        }
        NewsItem localNewsItem = (NewsItem)localIterator.next();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("id", Long.valueOf(localNewsItem.getId()));
        localContentValues.put("type", Integer.valueOf(localNewsItem.getType()));
        localContentValues.put("user_id", localNewsItem.getUserId());
        localContentValues.put("user_name", localNewsItem.getUserName());
        localContentValues.put("head_url", localNewsItem.getHeadUrl());
        localContentValues.put("time", Long.valueOf(localNewsItem.getTime()));
        localContentValues.put("source_id", Long.valueOf(localNewsItem.getSourceId()));
        localContentValues.put("owner_id", Integer.valueOf(localNewsItem.getOwnerId()));
        localContentValues.put("owner_name", localNewsItem.getOwnerName());
        localContentValues.put("prefix", localNewsItem.getPrefix());
        localContentValues.put("title", localNewsItem.getTitle());
        localContentValues.put("sufix", localNewsItem.getSufix());
        localContentValues.put("brief", localNewsItem.getBrief());
        localContentValues.put("latest", Integer.valueOf(localNewsItem.getLatest()));
        localContentValues.put("user_count", Integer.valueOf(localNewsItem.getUserCount()));
        localContentValues.put("photo_id", Long.valueOf(localNewsItem.getPhotoId()));
        localContentValues.put("url_3g", localNewsItem.getAppUrl());
        localVector.add(localContentValues);
      }
    }
  }

  /**
   * Sets latest to 0 for the row with this id. Returns the number of rows changed.
   */
  public int setHasReadByNewsId(Context paramContext, long paramLong)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("latest", Integer.valueOf(0));
    Uri localUri = NewsModel.getInstance().getUri();
    String[] arrayOfString = new String[1];
    arrayOfString[0] = String.valueOf(paramLong);
    return paramContext.getContentResolver().update(localUri, localContentValues, "id=?", arrayOfString);
  }

  /**
   * Overwrites every column except url_3g on the row matching the item's id. The stored app url
   * keeps its old value.
   */
  public void updateStatusById(Context paramContext, NewsItem paramNewsItem)
  {
    long id = paramNewsItem.getId();
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("id", Long.valueOf(paramNewsItem.getId()));
    localContentValues.put("type", Integer.valueOf(paramNewsItem.getType()));
    localContentValues.put("user_id", paramNewsItem.getUserId());
    localContentValues.put("user_name", paramNewsItem.getUserName());
    localContentValues.put("head_url", paramNewsItem.getHeadUrl());
    localContentValues.put("time", Long.valueOf(paramNewsItem.getTime()));
    localContentValues.put("source_id", Long.valueOf(paramNewsItem.getSourceId()));
    localContentValues.put("owner_id", Integer.valueOf(paramNewsItem.getOwnerId()));
    localContentValues.put("owner_name", paramNewsItem.getOwnerName());
    localContentValues.put("prefix", paramNewsItem.getPrefix());
    localContentValues.put("title", paramNewsItem.getTitle());
    localContentValues.put("sufix", paramNewsItem.getSufix());
    localContentValues.put("brief", paramNewsItem.getBrief());
    localContentValues.put("latest", Integer.valueOf(paramNewsItem.getLatest()));
    localContentValues.put("user_count", Integer.valueOf(paramNewsItem.getUserCount()));
    localContentValues.put("photo_id", Long.valueOf(paramNewsItem.getPhotoId()));
    Uri localUri = NewsModel.getInstance().getUri();
    String[] arrayOfString = new String[1];
    arrayOfString[0] = String.valueOf(id);
    paramContext.getContentResolver().update(localUri, localContentValues, "id=?", arrayOfString);
  }
}

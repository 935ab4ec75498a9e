/*
 * Maps NewsItem objects to and from rows of the news table behind
 * NewsModel.getInstance().getUri(). insertNews turns each item into one ContentValues row of 17
 * columns and writes them all in a single bulkInsert; getNews reads the same 17 columns back in
 * time order and builds a NewsItem per row. While reading, getNews raises the shared
 * Variables.lastFeedTime to the newest row time, and clearAll resets it to 0 as it empties the
 * table. The update and delete methods pick rows by the id column.
 */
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

public class NewsDAO
  implements DAO
{
  private final String TAG;

  public NewsDAO()
  {
    this.TAG = "NewsDAO";
  }

  /**
   * Splits on commas and parses each piece as a long: "12,34" gives [12, 34]. A piece that is not
   * a plain number, such as " 34" with a space or the single empty piece from "", makes
   * Long.parseLong throw NumberFormatException.
   */
  private JsonArray parseToNumJsonArray(String commaList)
  {
    JsonArray array = new JsonArray();
    String[] pieces = commaList.split(",");
    for (int i = 0; i < pieces.length; ++i)
    {
      JsonNum number = new JsonNum(Long.parseLong(pieces[i]));
      array.add(number);
    }
    return array;
  }

  /**
   * Same split, but pieces stay strings: "a,b" gives ["a", "b"]; String.split drops trailing empty
   * pieces, so "a,b," gives the same two.
   */
  private JsonArray parseToStringJsonArray(String commaList)
  {
    JsonArray array = new JsonArray();
    String[] pieces = commaList.split(",");
    for (int i = 0; i < pieces.length; ++i)
      array.add(pieces[i]);
    return array;
  }

  /**
   * Deletes every row and sets lastFeedTime back to 0, so the next getNews rebuilds it from
   * whatever rows exist.
   */
  public void clearAll(Context context)
  {
    Uri uri = NewsModel.getInstance().getUri();
    context.getContentResolver().delete(uri, null, null);
    Variables.lastFeedTime = 0L;
  }

  /**
   * ids is put into the SQL in-list as written. It must be a comma-separated list of ids,
   * such as "12,34".
   */
  public void deleteNewsById(Context context, String ids)
  {
    Uri uri = NewsModel.getInstance().getUri();
    context.getContentResolver().delete(uri, "id in (" + ids + ")", null);
  }

  /**
   * The id is bound as a parameter, so only rows whose id equals newsId are removed.
   */
  public void deleteNewsByNewsId(Context context, long newsId)
  {
    Uri uri = NewsModel.getInstance().getUri();
    String[] selectionArgs = new String[1];
    selectionArgs[0] = String.valueOf(newsId);
    context.getContentResolver().delete(uri, "id=?", selectionArgs);
  }

  /**
   * Returns one NewsItem per row ordered by time ascending, or null when the cursor is null, has
   * no rows, or the query or a column lookup throws; getColumnIndexOrThrow throws if any of the 17
   * columns is missing. An exception while reading rows ends the loop and returns the items read
   * so far.
   */
  public Vector getNews(Context context)
  {
    Vector items = new Vector();
    // These names must match the keys insertNews writes and the index lookups below.
    String[] projection = new String[17];
    projection[0] = "id";
    projection[1] = "type";
    projection[2] = "user_id";
    projection[3] = "user_name";
    projection[4] = "head_url";
    projection[5] = "time";
    projection[6] = "source_id";
    projection[7] = "owner_id";
    projection[8] = "owner_name";
    projection[9] = "prefix";
    projection[10] = "title";
    projection[11] = "sufix";
    projection[12] = "brief";
    projection[13] = "latest";
    projection[14] = "user_count";
    projection[15] = "photo_id";
    projection[16] = "url_3g";

    Cursor cursor = null;
    try
    {
      cursor = context.getContentResolver().query(NewsModel.getInstance().getUri(), projection, null, null, "time ASC");
      if ((cursor != null) && (cursor.moveToFirst()))
      {
        int idIndex = cursor.getColumnIndexOrThrow("id");
        int typeIndex = cursor.getColumnIndexOrThrow("type");
        int userIdIndex = cursor.getColumnIndexOrThrow("user_id");
        int userNameIndex = cursor.getColumnIndexOrThrow("user_name");
        int headUrlIndex = cursor.getColumnIndexOrThrow("head_url");
        int timeIndex = cursor.getColumnIndexOrThrow("time");
        int sourceIdIndex = cursor.getColumnIndexOrThrow("source_id");
        int ownerIdIndex = cursor.getColumnIndexOrThrow("owner_id");
        int ownerNameIndex = cursor.getColumnIndexOrThrow("owner_name");
        int prefixIndex = cursor.getColumnIndexOrThrow("prefix");
        int titleIndex = cursor.getColumnIndexOrThrow("title");
        int sufixIndex = cursor.getColumnIndexOrThrow("sufix");
        int briefIndex = cursor.getColumnIndexOrThrow("brief");
        int latestIndex = cursor.getColumnIndexOrThrow("latest");
        int userCountIndex = cursor.getColumnIndexOrThrow("user_count");
        int photoIdIndex = cursor.getColumnIndexOrThrow("photo_id");
        int appUrlIndex = cursor.getColumnIndexOrThrow("url_3g");
        try
        {
          do
          {
            long id = cursor.getLong(idIndex);
            int type = cursor.getInt(typeIndex);
            String userId = cursor.getString(userIdIndex);
            String userName = cursor.getString(userNameIndex);
            String headUrl = cursor.getString(headUrlIndex);
            long time = cursor.getLong(timeIndex);
            long sourceId = cursor.getLong(sourceIdIndex);
            int ownerId = cursor.getInt(ownerIdIndex);
            String ownerName = cursor.getString(ownerNameIndex);
            String prefix = cursor.getString(prefixIndex);
            String title = cursor.getString(titleIndex);
            String sufix = cursor.getString(sufixIndex);
            String brief = cursor.getString(briefIndex);
            int latest = cursor.getInt(latestIndex);
            int userCount = cursor.getInt(userCountIndex);
            long photoId = cursor.getLong(photoIdIndex);
            NewsItem item = new NewsItem();
            item.setId(id);
            item.setType(type);
            item.setUserId(userId);
            item.setUserName(userName);
            item.setHeadUrl(headUrl);
            item.setTime(time);
            item.setSourceId(sourceId);
            item.setOwnerId(ownerId);
            item.setOwnerName(ownerName);
            item.setPrefix(prefix);
            item.setTitle(title);
            item.setSufix(sufix);
            item.setBrief(brief);
            item.setLatest(latest);
            item.setUserCount(userCount);
            item.setPhotoId(photoId);
            item.setAppUrl(cursor.getString(appUrlIndex));
            items.add(item);
            // Keeps the largest time seen: starting from 200, rows at 100 and 250 leave it at 250.
            // It only ever rises here.
            if (Variables.lastFeedTime < time)
              Variables.lastFeedTime = time;
          }
          while (cursor.moveToNext());
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        // Returning from inside the try still runs finally, which closes the cursor.
        return items;
      }
      // No rows: null is returned rather than an empty Vector.
      if (cursor != null)
        cursor.close();
      return null;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return null;
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
  }

  /**
   * A null list is ignored; an empty one still issues a bulkInsert with zero rows. All rows are
   * built before the single write once the iterator is done, so an element that is not a NewsItem
   * throws ClassCastException and nothing is written.
   */
  public void insertNews(ArrayList items, Context context)
  {
    if (items != null)
    {
      Vector rows = new Vector();
      Iterator iterator = items.iterator();
      while (true)
      {
        if (!iterator.hasNext())
        {
          // copyInto needs an array at least as large as the Vector, hence the exact size.
          ContentValues[] rowArray = new ContentValues[rows.size()];
          rows.copyInto(rowArray);
          context.getContentResolver().bulkInsert(NewsModel.getInstance().getUri(), rowArray);
          break;
        }
        NewsItem item = (NewsItem)iterator.next();
        ContentValues values = new ContentValues();
        values.put("id", Long.valueOf(item.getId()));
        values.put("type", Integer.valueOf(item.getType()));
        values.put("user_id", item.getUserId());
        values.put("user_name", item.getUserName());
        values.put("head_url", item.getHeadUrl());
        values.put("time", Long.valueOf(item.getTime()));
        values.put("source_id", Long.valueOf(item.getSourceId()));
        values.put("owner_id", Integer.valueOf(item.getOwnerId()));
        values.put("owner_name", item.getOwnerName());
        values.put("prefix", item.getPrefix());
        values.put("title", item.getTitle());
        values.put("sufix", item.getSufix());
        values.put("brief", item.getBrief());
        values.put("latest", Integer.valueOf(item.getLatest()));
        values.put("user_count", Integer.valueOf(item.getUserCount()));
        values.put("photo_id", Long.valueOf(item.getPhotoId()));
        values.put("url_3g", item.getAppUrl());
        rows.add(values);
      }
    }
  }

  /**
   * Sets latest to 0 on rows whose id equals newsId and returns how many rows changed, 0 when none
   * match.
   */
  public int setHasReadByNewsId(Context context, long newsId)
  {
    ContentValues values = new ContentValues();
    values.put("latest", Integer.valueOf(0));
    Uri uri = NewsModel.getInstance().getUri();
    String[] selectionArgs = new String[1];
    selectionArgs[0] = String.valueOf(newsId);
    return context.getContentResolver().update(uri, values, "id=?", selectionArgs);
  }

  /**
   * Overwrites every column except url_3g on rows whose id equals the item's id; url_3g keeps its
   * stored value because it is not in the values.
   */
  public void updateStatusById(Context context, NewsItem item)
  {
    long id = item.getId();
    ContentValues values = new ContentValues();
    values.put("id", Long.valueOf(item.getId()));
    values.put("type", Integer.valueOf(item.getType()));
    values.put("user_id", item.getUserId());
    values.put("user_name", item.getUserName());
    values.put("head_url", item.getHeadUrl());
    values.put("time", Long.valueOf(item.getTime()));
    values.put("source_id", Long.valueOf(item.getSourceId()));
    values.put("owner_id", Integer.valueOf(item.getOwnerId()));
    values.put("owner_name", item.getOwnerName());
    values.put("prefix", item.getPrefix());
    values.put("title", item.getTitle());
    values.put("sufix", item.getSufix());
    values.put("brief", item.getBrief());
    values.put("latest", Integer.valueOf(item.getLatest()));
    values.put("user_count", Integer.valueOf(item.getUserCount()));
    values.put("photo_id", Long.valueOf(item.getPhotoId()));
    Uri uri = NewsModel.getInstance().getUri();
    String[] selectionArgs = new String[1];
    selectionArgs[0] = String.valueOf(id);
    context.getContentResolver().update(uri, values, "id=?", selectionArgs);
  }
}

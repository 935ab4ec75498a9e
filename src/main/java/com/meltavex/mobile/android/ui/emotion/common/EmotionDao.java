/*
 * Stores emoticon records in the SQLite table emotions through an EmotionDb helper, and reads rows
 * in descending time order so the most recently used come first. Most methods open the writable
 * database, run one query or change, and close it in a finally block. They print errors and return
 * an empty list or -1 instead of throwing. loadEmotions and loadEmotionPages keep a leading group
 * of rows and delete the rest by key on the same open database, so reading also trims the table.
 * loadEmotionPages fills the public emotionCache, which EmotionService checks to choose between
 * updateTime and insert.
 */
package com.meltavex.mobile.android.ui.emotion.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.meltavex.mobile.android.ui.emotion.Emotion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EmotionDao {

	private               EmotionDb dbHelper;
	/**
	 * Sets both the group size in loadPagedEmotions and the number of rows that loadEmotions and
	 * loadEmotionPages keep.
	 */
	private static        int       pageSize        = 20;
	/**
	 * Stays null until loadEmotionPages runs. Each call to that method appends the rows it keeps
	 * without clearing what is already here.
	 */
	public                List      emotionCache = null;

	public EmotionDao(Context context) {
		this.dbHelper = new EmotionDb(context);
	}

	/**
	 * Runs every delete in one transaction. The transaction is marked successful only after the
	 * last id has executed, so an SQLException partway through leaves none of the deletes applied.
	 */
	private void deleteByIds(List ids) {
		SQLiteDatabase database = null;
		try {
			database = dbHelper.getWritableDatabase();
			database.beginTransaction();
			SQLiteStatement state = database.compileStatement("delete from emotions where id=?");
			for (Iterator it = ids.iterator(); it.hasNext();) {
				Integer id = (Integer) it.next();
				state.clearBindings();
				state.bindLong(1, id);
				state.execute();
			}
			database.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
			return;
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * count(*) yields a single row. The method returns -1 when that row is missing or the query
	 * throws.
	 */
	private int countEmotions() {
		Cursor cursor = null;
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		try {
			cursor = database.query("emotions", new String[]{"count(*)"}, null, null, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				int count = cursor.getInt(0);
				return count;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			if (cursor != null) cursor.close();
			if (database != null) database.close();
		}
		return -1;
	}

	/**
	 * Splits all rows into lists of pageSize, newest first. For example, 45 rows give lists of 20,
	 * 20 and 5.
	 */
	private List loadPagedEmotions() {
		SQLiteDatabase database = null;
		List result = new ArrayList();
		List emotionList = new ArrayList();
		Cursor cursor = null;
		int n = 0;
		try {
			database = dbHelper.getWritableDatabase();
			cursor = database.query("emotions", null, null, null, null, null, "time desc");
			while (cursor.moveToNext()) {
				n ++;
				Emotion emotion = new Emotion(cursor.getString(cursor.getColumnIndex("emotion")));
				emotion.setData(cursor.getBlob(cursor.getColumnIndex("img")));
				emotion.setLabel(cursor.getString(cursor.getColumnIndex("url")));
				emotionList.add(emotion);
				if (n >= pageSize) {
					result.add(emotionList);
					emotionList = new ArrayList();
					n = 0;
				}
			}
			// Adds the trailing partial group. An empty table yields an empty outer list.
			if (emotionList.size() != 0) {
				result.add(emotionList);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
			if (database != null) database.close();
		}
		return result;
	}

	/**
	 * 判断表情是否存在
	 */
	private boolean exists(Emotion emotion) {
		// Returns true as soon as at least one row has this key. It returns false when there is no
		// match or the query fails.
		Cursor cursor = null;
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		try {
			cursor = database.query("emotions", null, "emotion=?", new String[]{emotion.getEmotionKey()}, null, null, null);
			if (cursor != null && cursor.moveToNext())
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
			if (database != null) database.close();
		}
		return false;
	}


	/**
	 * Builds Emotion objects with only the key column. Image data and label are not read here.
	 */
	public final List loadEmotions() {
		SQLiteDatabase database = null;
		List emotionList = new ArrayList();
		Cursor cursor = null;
		try {
			database = dbHelper.getWritableDatabase();
			cursor = database.query("emotions", null, null, null, null, null, "time desc");
			int n = 0;
			List stale = new ArrayList();
			while (cursor.moveToNext()) {
				Emotion emotion = new Emotion(cursor.getString(cursor.getColumnIndex("emotion")));
				// n starts at 0 and is tested before it is incremented, so rows 0 to 20 are kept,
				// which is 21 rows. With 25 rows, the last 4 are queued for deletion.
				if (n > pageSize) {
					// Collected here and deleted on this same database once the cursor is read.
					stale.add(emotion);
				} else {
					emotionList.add(emotion);
				}
				n++;
			}
			// Must run before the finally block closes the database, because deleteAll uses the
			// open handle. An empty list deletes nothing.
			deleteAll(database, stale);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
			if (database != null) database.close();
		}
		return emotionList;
	}

	/**
	 * 保存表情到SQLITE
	 *
	 * @param emotion
	 */
	public final void insert(Emotion emotion) {
		SQLiteDatabase database = null;
		try {
			database = dbHelper.getWritableDatabase();
			// A null getData() throws a NullPointerException here, which the catch prints, and no
			// row is inserted.
			ContentValues values = new ContentValues();
			values.put("size", "" + emotion.getData().length);
			values.put("img", emotion.getData());
			// Stamping the current time puts the new row first in every descending time query.
			values.put("time", System.currentTimeMillis());
			values.put("emotion", emotion.getEmotionKey());
			values.put("url", emotion.getLabel());
			// "emotion" is passed as the column that SQLite may set to null when values is empty.
			database.insert("emotions", "emotion", values);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) database.close();
		}
	}

	/**
	 * 更新表情最后一次使用时间
	 *
	 * @param emotion
	 * @return 执行成功的条数
	 */
	public final int updateTime(Emotion emotion) {
		SQLiteDatabase database = null;
		// Stays -1 only if an exception occurs. An unknown key gives 0 updated rows.
		int result = -1;
		try {
			database = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			// Refreshing the time moves the row to the front, so the trimming in the load methods
			// keeps it.
			values.put("time", System.currentTimeMillis());
			result = database.update("emotions", values, "emotion=?", new String[]{emotion.getEmotionKey()});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return result;
	}

	/**
	 * 加载表情
	 *
	 * @return 表情分页集
	 */
	public final List loadEmotionPages() {
		SQLiteDatabase database = null;
		List result = new ArrayList();
		List emotionList = new ArrayList();
		List stale = new ArrayList();

		if (emotionCache == null) {
			emotionCache = new ArrayList();
		}

		Cursor cursor = null;
		// Unlike loadEmotions, n is incremented before the test.
		int n = 0;
		try {
			database = dbHelper.getWritableDatabase();
			cursor = database.query("emotions", null, null, null, null, null, "time desc");
			while (cursor.moveToNext()) {
				n ++;
				Emotion emotion = new Emotion(cursor.getString(cursor.getColumnIndex("emotion")));
				emotion.setData(cursor.getBlob(cursor.getColumnIndex("img")));
				emotion.setLabel(cursor.getString(cursor.getColumnIndex("url")));
				// Keeps rows n = 1 to 20 and deletes the rest. With 25 rows, 20 go into the single
				// page and the cache, and 5 are removed.
				if (n > pageSize) {
					stale.add(emotion);
				} else {
					emotionList.add(emotion);
					//缓存
					emotionCache.add(emotion);
				}
			}
			deleteAll(database, stale);
			// The result holds at most one page, and it is empty when the table has no rows.
			if (emotionList.size() != 0) {
				result.add(emotionList);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
			if (database != null) database.close();
		}
		return result;
	}

	/**
	 * 删除表情
	 *
	 * @param emotion
	 * @return 删除成功返回TRUE
	 */
	/** Deletes these emotions on a database that is already open, and leaves it open for its caller to close. */
	private static void deleteAll(SQLiteDatabase database, List emotions) {
		// Issues one delete per emotion, matched by key, so every row sharing that key is removed.
		for (Iterator it = emotions.iterator(); it.hasNext();) {
			database.delete("emotions", "emotion=?", new String[]{((Emotion) it.next()).getEmotionKey()});
		}
	}

	public final boolean delete(Emotion emotion) {
		// Errors from opening or deleting are not caught here. The method returns true only when
		// at least one row was removed.
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		int result = database.delete("emotions", "emotion=?", new String[]{emotion.getEmotionKey()});
		database.close();
		if (result > 0) {
			return true;
		} else {
			return false;
		}
	}

}

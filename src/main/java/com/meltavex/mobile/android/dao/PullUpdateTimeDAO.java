/*
 * Stores and reads the last refresh time of a named page in a content-provider table, keyed by the
 * pageName column. The time is kept as "yyyy-MM-dd HH:mm:ss" text and converted to and from epoch
 * milliseconds in the device's default time zone. The insert helpers create rows that carry a page
 * name and a type but no time.
 */
package com.meltavex.mobile.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltavex.mobile.android.data.PullUpdateTimeItem;
import com.meltavex.mobile.android.model.PullUpdateTimeModel;
import com.meltavex.mobile.android.utils.Methods;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PullUpdateTimeDAO implements DAO {

	/**
	 * Reads only the first matching row. It returns 0 when no row matches or when the stored text
	 * is missing or fails to parse, because the exception is caught. Since the text keeps whole
	 * seconds, a stored 1234 ms reads back as 1000 ms.
	 */
	public static long getUpdateTime(Context context, String pageName) {
		Cursor cursor = null;
		long updateTime = 0;
		try {
			StringBuffer sb = new StringBuffer("pageName").append(" = ? ");
			cursor = context.getContentResolver().query(PullUpdateTimeModel.getInstance().getUri(), null, sb.toString(), new String[] {pageName},
					null);
			if(cursor != null && cursor.moveToFirst()) {
				int indexUpdateTime = cursor.getColumnIndexOrThrow("updateTime");
				String timeStr = cursor.getString(indexUpdateTime);
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
				Date date = formatter.parse(timeStr);
				updateTime = date.getTime();
				Methods.recordEvent("", "-----updateTime==" + updateTime);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		
		return updateTime;
	}
	/**
	 * The long argument is treated as epoch milliseconds by new Date. This only updates rows that
	 * already exist, so an unknown page name changes nothing. Any exception is dropped without
	 * logging.
	 */
	public static void setUpdateTime(Context context, String pageName, long deltaMinute) {
		try {
			StringBuffer sb = new StringBuffer("pageName").append(" = ? ");
			ContentValues cv = new ContentValues();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
			cv.put("updateTime", formatter.format(new Date(deltaMinute)));
			context.getContentResolver().update(PullUpdateTimeModel.getInstance().getUri(), cv, sb.toString(), new String[] {pageName});
		} catch (Exception e) {
		}
		
		
	}
	/**
	 * Adds a row whose pageName is the item's label and whose type is its value. A null item is
	 * ignored.
	 */
	private static void insertItem(Context context, PullUpdateTimeItem item) {
		if(item == null)return;
		
		try {
			ContentValues cv = new ContentValues();
			cv.put("pageName", item.getTimeLabel());
			cv.put("type", item.getTimeValue());
			context.getContentResolver().insert(PullUpdateTimeModel.getInstance().getUri(), cv);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Inserts one row per item and skips null entries. Each insert catches its own exception, so
	 * one failure does not stop the rest.
	 */
	private void insertItems(Context context, List<PullUpdateTimeItem> list) {
		if(list == null) 
			return;
		
		for (PullUpdateTimeItem item : list) {
			if(item == null)continue;
			try {
				ContentValues cv = new ContentValues();
				cv.put("pageName", item.getTimeLabel());
				cv.put("type", item.getTimeValue());
				context.getContentResolver().insert(PullUpdateTimeModel.getInstance().getUri(), cv);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Keeps a provider-backed table of friends the user has @-mentioned, each stamped with a
 * latestAtTime value. insertFriends and updateAtFriendsTime write the current time as a
 * yyyyMMddHHmmss string. updateAtFriendsList resets every nonzero stamp to 0, and getFriends reads
 * rows back as JSON, optionally only those with a nonzero stamp. A reset therefore hides every row
 * from the almostAt query until its next mention. Every call goes through the content resolver at
 * AtFreqFriendsModel's URI.
 */
package com.meltavex.mobile.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.meltavex.mobile.android.friends.FriendItem;
import com.meltavex.mobile.android.model.AtFreqFriendsModel;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.PinyinUtils;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * DAO for frequently @-mentioned friends
 * 
 */
public class AtFreqFriendsDAO implements DAO {

	private static AtFreqFriendsDAO mFriendsDAO;

	/**
	 * Creates the shared instance on the first call and returns that same object afterwards;
	 * DAOFactory registers a separate instance of its own.
	 */
	public static AtFreqFriendsDAO getInstance() {
		if (mFriendsDAO == null) {
			mFriendsDAO = new AtFreqFriendsDAO();
		}
		return mFriendsDAO;
	}

	public void clearFriendsList(Context context) {
		long start = System.currentTimeMillis();
		// Null selection and arguments delete every row in the table; the elapsed milliseconds are
		// then logged.
		context.getContentResolver().delete(
				AtFreqFriendsModel.getInstance().getUri(), null, null);
		Methods.recordEvent("", "----delete friend executeTime=="
				+ (System.currentTimeMillis() - start));
	}

	public void updateAtFriendsList(Context context) {
		long start = System.currentTimeMillis();
		// Matches only rows still carrying a mention stamp, so rows already at 0 are not touched.
		String where = "latestAtTime != 0";
		ContentValues cv = new ContentValues();
		cv.put("latestAtTime", 0);
		context.getContentResolver().update(
				AtFreqFriendsModel.getInstance().getUri(), cv, where, null);
		Methods.recordEvent("", "----delete friend executeTime=="
				+ (System.currentTimeMillis() - start));
	}

	public JsonArray getFriends(Context context, String sort, boolean almostAt) {
		JsonArray jArr = new JsonArray();
		String where = null;
		// With almostAt false the selection stays null and all rows come back; sort goes straight
		// to the provider as the ORDER BY text, and null leaves the order to the provider.
		if (almostAt) {
			where = "latestAtTime != 0 ";
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					AtFreqFriendsModel.getInstance().getUri(), null, where,
					null, sort);
			if (cursor != null && cursor.moveToFirst()) {
				int uid_idx = cursor.getColumnIndexOrThrow("uid");
				int name_idx = cursor.getColumnIndexOrThrow("username");
				int head_url_idx = cursor.getColumnIndexOrThrow("headurl");
				int network_idx = cursor.getColumnIndexOrThrow("network");
				int latest_at_time_idx = cursor.getColumnIndexOrThrow("latestAtTime");
				// A failure partway through the cursor is printed, and the rows read so far are
				// still returned.
				try {
					do {
						long uid = cursor.getLong(uid_idx);
						String username = cursor.getString(name_idx);
						String headurl = cursor.getString(head_url_idx);
						String network = cursor.getString(network_idx);
						long latestAtTime = cursor.getLong(latest_at_time_idx);
						JsonObject jobj = new JsonObject();
						jobj.putLong("user_id", uid);
						jobj.putString("user_name", username);
						jobj.putString("head_url", headurl);
						jobj.putString("network", network);
						jobj.putLong("latestAtTime", latestAtTime);
						jArr.add(jobj);
					} while (cursor.moveToNext());
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// No rows, or a null cursor, gives null rather than an empty array, so callers
				// must check for null.
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failed query also returns null; the finally block still closes any cursor that was
			// opened.
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return jArr;
	}

	public boolean isUidExistsInDB(Context context, long uid) {
		String selection = "uid = ?";
		String[] selectionArgs = { Long.toString(uid) };
		Cursor cursor = context.getContentResolver().query(
				AtFreqFriendsModel.getInstance().getUri(), null, selection,
				selectionArgs, null);
		// True as soon as at least one row matches the uid; the cursor is closed on both paths.
		if (cursor != null && cursor.moveToFirst()) {
			cursor.close();
			return true;
		}
		if (cursor != null) {
			cursor.close();
		}
		return false;

	}

	public void insertFriends(Context context, long uid, String name,
			String headurl) {
		ContentValues cv = new ContentValues();
		cv.put("uid", uid);
		cv.put("username", name);
		cv.put("headurl", headurl);
		// The 14-digit pattern runs from year down to second, so comparing two stamps as strings
		// or as numbers orders them by time.
		SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		String dateString = formater.format(date);
		cv.put("latestAtTime", dateString);
		// Pinyin of the name is stored only for a non-empty name; an empty or null name leaves
		// namepinyin unset.
		if (!TextUtils.isEmpty(name)) {
			cv.put("namepinyin", PinyinUtils.joinPinyin(PinyinUtils
					.toPinyin(PinyinUtils.toChars(name)).syllables));
		}
		context.getContentResolver().insert(
				AtFreqFriendsModel.getInstance().getUri(), cv);
	}

	public void insertFriends(List friends, Context context) {
		// A null list does nothing; otherwise each element is cast to FriendItem, so any other
		// element type throws ClassCastException.
		if (friends != null) {
			long start = System.currentTimeMillis();
			Vector<ContentValues> dataList = new Vector<ContentValues>();
			for (Object fObject : friends) {
				ContentValues cv = new ContentValues();
				FriendItem friendItem = (FriendItem) fObject;
				cv.put("uid", friendItem.getLastActiveTime());
				cv.put("username", friendItem.getName());
				cv.put("headurl", friendItem.getHeadUrl());
				cv.put("network", friendItem.getPhoneNumber());
				cv.put("latestAtTime", friendItem.getLastContactTime());
				// Here pinyin is computed for every friend, whatever its name.
				cv.put("namepinyin", PinyinUtils
						.joinPinyin(
								PinyinUtils.toPinyin(PinyinUtils.toChars(friendItem
										.getName())).syllables));
				dataList.add(cv);
			}

			// The collected values are copied into an array so the whole list reaches the provider
			// in one bulkInsert call.
			ContentValues[] cv = new ContentValues[dataList.size()];

			dataList.copyInto(cv);
			context.getContentResolver().bulkInsert(
					AtFreqFriendsModel.getInstance().getUri(), cv);
			Methods.recordEvent("", "----bulkInsert time=="
					+ (System.currentTimeMillis() - start));
		}
	}

	public void updateAtFriendsTime(Context context, long uid) {
		// Only the matching uid's stamp is refreshed; if no row has that uid, the update changes
		// nothing and no row is added.
		String selection = "uid = ?";
		String[] selectionArgs = { String.valueOf(uid) };
		SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		String dateString = formater.format(date);
		ContentValues cv = new ContentValues();
		cv.put("latestAtTime", dateString);
		context.getContentResolver().update(
				AtFreqFriendsModel.getInstance().getUri(), cv, selection,
				selectionArgs);
	}
}

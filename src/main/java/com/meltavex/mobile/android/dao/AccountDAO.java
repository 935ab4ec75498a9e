/*
 * Reads and writes the saved-account rows through the account content provider, with direct reads
 * going through queryAccount on the database opened by AccountDatabaseHelper. Most single-user
 * getters and setters pick the current row by matching uid against Variables.lastUpdateTime, while
 * getName uses the isdefault flag instead. Passwords and session keys are XOR-transformed by
 * encode before storage and restored by decode in getUserInfo. saveUserInfo marks the saved
 * account as default and last-login, and logOut clears the default flag, tears down session state,
 * broadcasts widget refreshes and clears friend and page data on a background thread.
 */
package com.meltavex.mobile.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.contentprovider.AccountProvider.AccountDatabaseHelper;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.lbs.LocationService;
import com.meltavex.mobile.android.model.AccountModel;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.utils.DateFormat;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.Date;

/**
 * 账号相关操作
 */
public class AccountDAO implements DAO {

	/**
	 * Created lazily by queryAccount on first use from the application instance, then reused for
	 * every later query on this DAO.
	 */
	AccountDatabaseHelper dbHelper;

	/**
	 * Shared by encode and decode; because XOR with the same char is its own inverse,
	 * decode(encode(s)) returns s.
	 */
	private static char key = 'c';

	/**
	 * 解密
	 * @param str
	 * @return
	 */
	private String decode(String str) {
		// Null passes straight through, so a missing column value stays null instead of throwing.
		if (str == null) {
			return null;
		}

		// Each char is XORed with key independently, so output length equals input length; for
		// example 'a' (0x61) ^ 'c' (0x63) gives 0x02, and 0x02 ^ 0x63 gives back 0x61.
		char[] ch = str.toCharArray();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ch.length; i++) {
			sb.append((char) (ch[i] ^ key));
		}
		return sb.toString();
	}

	/**
	 * 加密
	 * @param str
	 * @return
	 */
	public String encode(String str) {
		// Identical to decode; it is public so saveUserInfo and outside callers can produce the
		// stored form.
		if (str == null) {
			return null;
		}

		char[] ch = str.toCharArray();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ch.length; i++) {
			sb.append((char) (ch[i] ^ key));
		}
		return sb.toString();
	}

	/**
	 * @param context
	 * @return 好友的数量
	 */
	public int getFriendCount(Context context) {
		// Returns 0 on a null context, on a query failure, and when no row matches, so callers
		// cannot tell "no friends" from "not found".
		if (context == null) {
			return 0;
		}
		int count = 0;
		Cursor cursor = null;
		try {
			// The where clause is built by concatenation with the numeric
			// Variables.lastUpdateTime; if that is 0, no row normally matches and the count stays
			// 0.
			String where = "uid = " + Variables.lastUpdateTime;
			cursor = context.getContentResolver().query(AccountModel.getInstance().getUri(),
					new String[] { "friend_count" }, where, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				count = cursor.getInt(cursor
						.getColumnIndexOrThrow("friend_count"));
			}
		} catch (Exception ex) {
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * @param context
	 * @return 头像
	 */
	public byte[] getHeadPhoto(Context context) {
		byte[] headPhoto = null;
		if (context == null) {
			return headPhoto;
		}

		Cursor cursor = null;
		try {
			// Reads through queryAccount rather than the content resolver, so a null cursor here
			// means the database could not be opened.
			cursor = queryAccount(context, new String[] { "headphoto" },
					"uid = " + Variables.lastUpdateTime, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				headPhoto = cursor
						.getBlob(cursor.getColumnIndexOrThrow("headphoto"));
			}

		} catch (Exception ex) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return headPhoto;
	}

	/**
	 * @param context
	 * @return 姓名
	 */
	public String getName(Context context) {
		String name = "";
		if (context == null) {
			return name;
		}
		Cursor cursor = null;
		try {
			// Unlike the other getters this selects by the default flag, and any failure silently
			// leaves the empty-string default.
			cursor = queryAccount(context, new String[] { "name" },
					"isdefault = 1", null, null);

			if (cursor != null && cursor.moveToFirst()) {
				name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
			}

		} catch (Exception ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return name;
	}

	/**
	 * @param context
	 * @return 用户信息
	 */
	public JsonObject getUserInfo(Context context) {
		// Builds one entry per saved account, keyed by account string; a later row with the same
		// account would overwrite the earlier entry in jsonObject while historyList still gets
		// both.
		JsonObject jsonObject = new JsonObject();
		// historyList is rebuilt from scratch on each call, so its order mirrors the descending
		// last_login_time sort below.
		Variables.historyList.clear();
		Cursor cursor = null;
		try {
			cursor = queryAccount(context, null, null, null, " last_login_time DESC");
			if (cursor != null && cursor.moveToFirst()) {
				int id = cursor.getColumnIndexOrThrow("_id");
				int uid = cursor.getColumnIndexOrThrow("uid");
				int account = cursor.getColumnIndexOrThrow("account");
				int pwd = cursor.getColumnIndexOrThrow("pwd");
				int proxy = cursor.getColumnIndexOrThrow("proxy");
				int sessionKey = cursor.getColumnIndexOrThrow("sessionkey");
				int ticket = cursor.getColumnIndexOrThrow("ticket");
				int def = cursor.getColumnIndexOrThrow("isdefault");
				int lastLogin = cursor.getColumnIndexOrThrow("last_login");
				int photo = cursor.getColumnIndexOrThrow("headphoto");
				int userName = cursor.getColumnIndexOrThrow("name");
				int key = cursor.getColumnIndexOrThrow("srt_key");
				int headUrl = cursor.getColumnIndexOrThrow("head_url");
				int perfectcode = cursor.getColumnIndexOrThrow("perfect_code");
				int userstate = cursor.getColumnIndexOrThrow("user_state");

				int vipUrl = cursor.getColumnIndexOrThrow("vip_url");
				int vipIconUrl = cursor.getColumnIndexOrThrow("vip_icon_url");

				// The pwd and sessionkey columns are stored encoded and are decoded here, while
				// ticket and srt_key are returned as stored.
				do {
					JsonObject jo = new JsonObject();
					jo.putLong("_id", cursor.getLong(id));
					Methods.recordEvent("",
							"--cursor.getString(userColumn)=="
									+ cursor.getString(account));
					jo.putLong("uid", cursor.getLong(uid));
					jo.put("account", cursor.getString(account));
					String userpwd = decode(cursor.getString(pwd));
					jo.put("pwd", userpwd);
					jo.put("proxy", cursor.getString(proxy));
					String userSessionKey = decode(cursor.getString(sessionKey));
					jo.put("sessionkey", userSessionKey);
					jo.put("isdefault", cursor.getString(def));
					jo.put("ticket", cursor.getString(ticket));
					// last_login is read as an int and stored as a long; saveUserInfo only writes
					// 0 or 1 to it.
					jo.putLong("last_login", cursor.getInt(lastLogin));
					jo.put("headphoto", cursor.getBlob(photo));
					jo.put("name", cursor.getString(userName));
					jo.put("srt_key", cursor.getString(key));
					jo.put("head_url", cursor.getString(headUrl));
					jo.putLong("perfect_code", cursor.getLong(perfectcode));
					jo.putLong("user_state", cursor.getLong(userstate));
					jo.put("vip_url", cursor.getString(vipUrl));
					jo.put("vip_icon_url", cursor.getString(vipIconUrl));

					Variables.historyList.add(cursor.getString(account));
					jsonObject.put(cursor.getString(account), jo);
				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
			// Any exception ends the loop early, so the caller gets whatever accounts were read
			// before the failure.
			String s = "error " + ex;
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return jsonObject;
	}

	/**
	 * 下线操作
	 * 
	 * @param context
	 * @param nodb
	 *            true的话, 发送下线广播
	 */
	public void logOut(final Context context, boolean nodb) {
		// The session-related services are notified first, before the default flag and Variables
		// session are cleared below.
		ServiceProvider.onLogout();

		Intent intent = new Intent();
		intent.setAction(context.getResources().getString(R.string.dao_account_offline));
		intent.putExtra("from", "renren");
		// When nodb is true, the offline broadcast goes out before any database change; when
		// false, only the widget refresh broadcasts are sent.
		if (nodb) {
			context.sendBroadcast(intent);
		}

		// 清除默认账号标记
		ContentValues val = new ContentValues();
		// Clearing isdefault on every row leaves no default account, so getName will return ""
		// until saveUserInfo runs again.
		val.put("isdefault", "0");
		context.getContentResolver().update(AccountModel.getInstance().getUri(), val,
				"isdefault=1", null);
		Variables.clearSession();
		LocationService.onLogout();

		context.sendBroadcast(new Intent(
				"com.meltavex.mobile.android.ACTION_WIDGET_FRFRESH_big"));
		context.sendBroadcast(new Intent(
				"com.meltavex.mobile.android.ACTION_WIDGET_FRFRESH_middle"));
		context.sendBroadcast(new Intent("com.meltavex.mobile.android.ACTION_WIDGET_FRFRESH"));

		// Friend and page cleanup runs off the calling thread, so logOut returns before these
		// deletions finish.
		new Thread() {
			@Override
			public void run() {
				try {
					((FriendsDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.FRIENDS))
							.clearFriendsList(context);
					// The returned DAO is not used; the page cleanup is done by the static
					// PageDAO.deleteAll call that follows.
					DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PAGE);
					PageDAO.deleteAll(context);
				} catch (NotFoundDAOException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * Deletes the saved account whose row id is given.
	 */
	public void deleteItem(String id) {
		// Uses the application's content resolver, so it works without a Context argument; the id
		// is passed as a bound argument.
		RenrenApplication.getInstance().getContentResolver().delete(AccountModel.getInstance().getUri(),
				"_id=?", new String[] {id});
	}

	/**
	 * 查询
	 * 
	 * @param context
	 * @param strings
	 *            select 语句要返回的列
	 * @param selection
	 *            where 语句
	 * @param selectionArgs
	 * @param sortOrder
	 * @return
	 */
	public Cursor queryAccount(Context context, String[] strings, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qnb = new SQLiteQueryBuilder();

		qnb.setTables("account");
		// The projection map restricts which column names a query may request.
		qnb.setProjectionMap(AccountModel.getInstance().getProjectMap(
				AccountModel.getInstance().getColumnClass()));

		// The helper is built only once, on the first call that finds an application instance.
		if (dbHelper == null && RenrenApplication.getInstance() != null) {
			dbHelper = new AccountDatabaseHelper(RenrenApplication.getInstance());
		}

		SQLiteDatabase db = null;
		try {
			// Opening can fail when storage is unavailable; in that case a toast is shown and null
			// is returned, so every caller must check for a null cursor.
			db = dbHelper.getReadableDatabase();
		} catch (SQLiteException e) {
			String s = context.getResources().getString(R.string.dao_account_sdcard);
			Methods.showToast(s, false);
			return null;
		}

		Cursor cursor = null;
		try {
			// Query errors are swallowed and also yield null; the caller owns the returned cursor
			// and must close it.
			cursor = qnb.query(db, strings, selection, selectionArgs, null, null,
					sortOrder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * 保存好友的数量
	 * 
	 * @param context
	 * @param friendCount
	 * @return
	 */
	public boolean saveFriendCount(Context context, int friendCount) {
		if (context == null) {
			return false;
		}

		boolean isSuccess = false;
		try {
			ContentValues val = new ContentValues();
			val.put("friend_count", friendCount);
			// A zero Variables.lastUpdateTime skips the update and returns false; otherwise
			// success only means no exception, not that any row matched.
			if (Variables.lastUpdateTime != 0) {
				String where = "uid = " + Variables.lastUpdateTime;
				context.getContentResolver().update(
						AccountModel.getInstance().getUri(), val, where, null);
				isSuccess = true;
			}
		} catch (Exception e) {
		}

		return isSuccess;
	}

	/**
	 * 保存头像
	 * 
	 * @param context
	 * @param headPhoto
	 * @return
	 */
	public boolean saveHeadPhoto(Context context, byte[] headPhoto) {
		if (context == null) {
			return false;
		}
		boolean isSuccess = false;
		try {
			ContentValues val = new ContentValues();
			val.put("headphoto", headPhoto);
			// Same rule as saveFriendCount: no write when Variables.lastUpdateTime is 0, and true
			// does not prove a row was changed.
			if (Variables.lastUpdateTime != 0) {
				String where = "uid = " + Variables.lastUpdateTime;
				context.getContentResolver().update(
						AccountModel.getInstance().getUri(), val, where, null);
				isSuccess = true;
			}
		} catch (Exception e) {
		}
		return isSuccess;
	}

	/**
	 * 保存姓名
	 * 
	 * @param context
	 * @param name
	 * @return
	 */
	public boolean saveName(Context context, String name) {
		if (context == null) {
			return false;
		}
		boolean isSuccess = false;
		try {
			ContentValues val = new ContentValues();
			val.put("name", name);
			// Same guard as the other save methods; a null name is written as SQL NULL.
			if (Variables.lastUpdateTime != 0) {
				String where = "uid = " + Variables.lastUpdateTime;
				context.getContentResolver().update(
						AccountModel.getInstance().getUri(), val, where, null);
				isSuccess = true;
			}
		} catch (Exception e) {

		}
		return isSuccess;
	}

	/**
	 * 
	 * @param jo
	 * @param context
	 * @return true 代表新插入账号成功, 更新已有账号或失败时为 false
	 */
	public boolean saveUserInfo(JsonObject jo, Context context) {
		// jo is read without a null check, so a null jo throws here, outside the try block.
		if (context == null) {
			return false;
		}
		long uid = jo.getLong("uid");
		String account = jo.getString("account");
		String pwd = jo.getString("pwd");
		String name = jo.getString("name");
		String sessionKey = jo.getString("sessionkey");
		String ticket = jo.getString("ticket");
		String key = jo.getString("srt_key");
		String headUrl = jo.getString("head_url");
		long perfectcode = jo.getLong("perfect_code");
		long userState = jo.getLong("user_state");

		String vipUrl = jo.getString("vip_url");
		String vipIconUrl = jo.getString("vip_icon_url");

		Methods.recordEventPair(this, "tag", "perfectCode =" + perfectcode + "  userState ="
				+ userState + "  account = " + account);

		boolean issuccess = false;
		Cursor cursor = null;
		try {
			// The account value is escaped with sqlEscapeString, so quotes in it cannot break the
			// where clause.
			cursor = queryAccount(context, new String[] { "_id" },
					"account=" + DatabaseUtils.sqlEscapeString(String.valueOf(account)), null, null);
			// The last_login flag is cleared on all rows before either branch sets it to 1,
			// keeping at most one row marked as last login.
			ContentValues clearLastLoginStatus = new ContentValues();
			clearLastLoginStatus.put("last_login", 0);
			context.getContentResolver().update(AccountModel.getInstance().getUri(),
					clearLastLoginStatus, "last_login = 1", null);

			// An existing row for this account is overwritten in place, including a fresh
			// last_login_time, so it sorts first in getUserInfo.
			if (cursor != null && cursor.moveToFirst()) {
				ContentValues val = new ContentValues();
				val.put("vip_url", vipUrl);
				val.put("vip_icon_url", vipIconUrl);
				val.put("uid", uid);
				val.put("account", account);
				val.put("pwd", encode(pwd));
				val.put("proxy", "0");
				val.put("sessionkey", encode(sessionKey));
				val.put("ticket", ticket);
				val.put("isdefault", "1");
				val.put("last_login", 1);
				val.put("srt_key", key);
				val.put("name", name);
				val.put("head_url", headUrl);
				val.put("perfect_code", perfectcode);
				val.put("user_state", userState);
				val.put("last_login_time", DateFormat.formatDate(new Date(), null));
				context.getContentResolver().update(AccountModel.getInstance().getUri(), val,
						"account=" + DatabaseUtils.sqlEscapeString(String.valueOf(account)), null);
				// The update path deliberately reports false, so true only ever signals that a new
				// account row was inserted.
				issuccess = false;
			} else {
				// Before inserting, the default flag is cleared on all other rows so the new
				// account becomes the only default.
				ContentValues up = new ContentValues();
				up.put("isdefault", "0");
				context.getContentResolver().update(AccountModel.getInstance().getUri(), up,
						"isdefault=1", null);
				ContentValues val = new ContentValues();
				val.put("vip_url", vipUrl);
				val.put("vip_icon_url", vipIconUrl);
				val.put("uid", uid);
				val.put("account", account);
				val.put("pwd", encode(pwd));
				val.put("proxy", "0");
				val.put("sessionkey", encode(sessionKey));
				val.put("isdefault", "1");
				val.put("ticket", ticket);
				val.put("last_login", 1);
				val.put("srt_key", key);
				val.put("name", name);
				val.put("head_url", headUrl);
				val.put("perfect_code", perfectcode);
				val.put("user_state", userState);
				val.put("last_login_time", DateFormat.formatDate(new Date(), null));

				context.getContentResolver().insert(
						AccountModel.getInstance().getUri(), val);
				issuccess = true;
			}

		} catch (Exception ex) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return issuccess;
	}

	/**
	 * @param jo
	 * @param context
	 * @return true 代表更新成功 false 代表失败
	 */
	public boolean updateUserState(JsonObject jo, Context context) {
		if (context == null) {
			return false;
		}
		String account = jo.getString("account");
		long perfectcode = jo.getLong("perfect_code");
		long userState = jo.getLong("user_state");
		String userName = jo.getString("name");
		boolean issuccess = false;
		try {
			ContentValues val = new ContentValues();
			val.put("perfect_code", perfectcode);
			val.put("user_state", userState);
			val.put("name", userName);
			// Only perfect_code, user_state and name are changed, selected by the escaped account;
			// true means no exception was thrown, even if no row matched.
			context.getContentResolver().update(AccountModel.getInstance().getUri(), val,
					"account=" + DatabaseUtils.sqlEscapeString(String.valueOf(account)), null);
			issuccess = true;
		} catch (Exception e) {
			issuccess = false;
		}
		return issuccess;
	}
}

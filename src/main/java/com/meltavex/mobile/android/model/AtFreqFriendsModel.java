/*
 * Stores one row per friend uid, with name, head URL, network, pinyin name and latest-mention
 * time, through the shared instance from getInstance. query overrides the base version and
 * switches on the code from BaseProvider's URI matcher: 68 reads the whole table and 69 reads a
 * single row by _id.
 */
package com.meltavex.mobile.android.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.meltavex.mobile.android.contentprovider.BaseProvider;

public class AtFreqFriendsModel extends BaseModel {
	private static AtFreqFriendsModel instance = null;
	
	private AtFreqFriendsModel(String table) {
		tableName = table;
	}
	
	@Override
	public Class getColumnClass() {
		return AtFreqFriendsModel$AtFreqFriends.class;
	}

	@Override
	public String getCreateSql() {
		// uid is UNIQUE ON CONFLICT REPLACE, so inserting the same uid again replaces that
		// friend's row with a new _id.
		String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " ("
				+ AtFreqFriendsModel$AtFreqFriends._ID + " INTEGER PRIMARY KEY,"
				+ AtFreqFriendsModel$AtFreqFriends.UID + " INTEGER UNIQUE ON CONFLICT REPLACE,"
				+ AtFreqFriendsModel$AtFreqFriends.USER_NAME + " TEXT,"
				+ AtFreqFriendsModel$AtFreqFriends.URL + " TEXT,"
				+ AtFreqFriendsModel$AtFreqFriends.NETWORK + " TEXT,"
				+ AtFreqFriendsModel$AtFreqFriends.NAMEPINYIN + " TEXT,"
				+ AtFreqFriendsModel$AtFreqFriends.LATEST_AT_TIME + " INTEGER);";

		return sql;
	}
	
	public static AtFreqFriendsModel getInstance() {
		if (instance == null) {
			instance = new AtFreqFriendsModel("at_freq_friends");
		}
		return instance;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder,
			SQLiteOpenHelper sqLiteOpenHelper, Context context) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		switch (BaseProvider.uriMatcher.match(uri)) {
		// 整张表
		case 68:
			qb.setTables(tableName);
			// getProjectMap is not overridden here and returns null, so no column mapping applies
			// and the requested columns pass straight through.
			qb.setProjectionMap(getProjectMap(getColumnClass()));
			break;
		// 单条记录：.../{_id}
		case 69:
			qb.setTables(tableName);
			qb.setProjectionMap(getProjectMap(getColumnClass()));
			qb.appendWhere("_id=");
			// For .../at_freq_friends/12 the path segments are at_freq_friends and 12, which gives
			// the clause _id='12'.
			qb.appendWhereEscapeString(uri.getPathSegments().get(1));
			break;
		}

		String orderBy;

		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = DEFAULT_SORT_ORDER;
		} else {
			orderBy = sortOrder;
		}

		// Unlike BaseModel.query, a failure to open the database is not caught here.
		SQLiteDatabase sd = sqLiteOpenHelper.getWritableDatabase();

		Cursor c = qb.query(sd, projection, selection, selectionArgs, null,
				null, orderBy);
		c.setNotificationUri(context.getContentResolver(), uri);
		return c;
	}
}

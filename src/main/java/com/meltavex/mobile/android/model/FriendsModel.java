/*
 * Singleton model for the "friends" table that builds the table's create statement and answers
 * content-provider queries on it. query asks BaseProvider's shared UriMatcher for a code and
 * configures a SQLiteQueryBuilder for that code. It then fills in a default sort, runs the query
 * on the helper's writable database, and registers the cursor for change notification on the same
 * URI.
 */
package com.meltavex.mobile.android.model;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.meltavex.mobile.android.contentprovider.BaseProvider;

public class FriendsModel extends BaseModel{
	
	private static FriendsModel instance = null;
	private FriendsModel(String tablename) {
		this.tableName = tablename;
	}
	
	public static FriendsModel getInstance(){
		if(instance==null){
			instance = new FriendsModel("friends");
		}
		return instance;
	}

	@Override
	public Class getColumnClass() {
		return FriendsModel$Friends.class;
	}

	@Override
	public String getCreateSql() {
		return "CREATE TABLE IF NOT EXISTS " + tableName + " (" + FriendsModel$Friends._ID
				+ " INTEGER PRIMARY KEY," + FriendsModel$Friends.UID
				+ " INTEGER UNIQUE ON CONFLICT REPLACE," + FriendsModel$Friends.USER_NAME
				+ " TEXT," + FriendsModel$Friends.URL + " TEXT," + FriendsModel$Friends.DOING + " TEXT," + FriendsModel$Friends.INDEX + " TEXT," + FriendsModel$Friends.NAMEPINYIN + " TEXT," 
				+ FriendsModel$Friends.GROUP +" TEXT," + FriendsModel$Friends.NETWORK +" TEXT," + FriendsModel$Friends.GENDER +" TEXT," + FriendsModel$Friends.IS_FRIEND +" INTEGER,"
				+ FriendsModel$Friends.LATEST_AT_TIME + " INTEGER,"
				+ FriendsModel$Friends.PHONE_NUMBER + " TEXT,"
				+ FriendsModel$Friends.VIP_URL + " TEXT,"
				+ FriendsModel$Friends.ONLINE_INT + " INTEGER,"
		/**下面是搜索内容所用字段定义*/
				+ FriendsModel$Friends.SUGGEST_COLUMN_TEXT_1 + " TEXT,"
				+ FriendsModel$Friends.SUGGEST_COLUMN_QUERY +" TEXT"
				+ ");";
	}

	/**
	 * Each handled code sets the table and a projection map built from getColumnClass; codes 1 and
	 * 2 also replace any caller sort with nameindex, then username.
	 */
	@Override
	public Cursor query(Uri uri,String[] projection,String selection, String[] selectionArgs,String sortOrder,SQLiteOpenHelper dbHelper,Context con) {
		
		SQLiteDatabase db;

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		switch (BaseProvider.uriMatcher.match(uri)) {
		case 2:
			qb.setTables(tableName);
			sortOrder = FriendsModel$Friends.INDEX+", "+FriendsModel$Friends.USER_NAME+" ASC";
			qb.setProjectionMap(getProjectMap(getColumnClass()));
			break;
		case 12:
			qb.setTables(tableName);
			qb.setProjectionMap(getProjectMap(getColumnClass()));
			// Matches _id against the second path segment, quoted by sqlEscapeString, so a segment
			// 7 gives the clause _id='7'.
			qb.appendWhere(FriendsModel$Friends._ID + "=" + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(1)));
			break;
		case 11:
			qb.setTables(tableName);
			qb.setProjectionMap(getProjectMap(getColumnClass()));
			break;
		case 1:
			// The search text is the trimmed last path segment, so " li " yields username like
			// '%li%' or nameindex = 'LI'. SQLiteQueryBuilder wraps appended text in parentheses
			// before ANDing it with the caller's selection, which keeps the or grouped.
			String wherePhon = uri.getLastPathSegment().trim();
			qb.setTables(tableName);
			qb.appendWhere(FriendsModel$Friends.USER_NAME + " like " + DatabaseUtils.sqlEscapeString("%" + wherePhon + "%") +" or "+FriendsModel$Friends.INDEX +" = "+ DatabaseUtils.sqlEscapeString(wherePhon.toUpperCase()));
			sortOrder = FriendsModel$Friends.INDEX+", "+FriendsModel$Friends.USER_NAME+" ASC";
			qb.setProjectionMap(getProjectMap(getColumnClass()));
			break;
		}
		// If no sort order is specified use the default
		String orderBy = null;
		// Only codes 11 and 12 reach this with the caller's sort intact; a null or empty value
		// falls back to _id ASC.
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = FriendsModel$Friends._ID + " ASC";
		} else {
			// otherwise, use the sort order provided
			orderBy = sortOrder;
		}

		// Get the database and run the query
		db = dbHelper.getWritableDatabase();

		Cursor c = qb.query(db, projection, selection, selectionArgs, null,
				null, orderBy);
		// Tells the Cursor what URI to watch, so it knows when its source data
		// changes

		c.setNotificationUri(con.getContentResolver(), uri);
		return c;
	}
}

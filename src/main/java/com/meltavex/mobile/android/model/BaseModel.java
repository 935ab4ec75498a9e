package com.meltavex.mobile.android.model;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseModel {
	public final static String AUTHORITY = "com.meltavex.mobile.apad.base";

	/**
	 * Set only by subclass constructors. Every SQL statement here uses it, so it must be set
	 * before any other call.
	 */
	public String tableName;

	public final String CONTENT_TYPE_BASE = "vnd.android.cursor.dir/";

	public final String CONTENT_ITEM_TYPE_BASE = "vnd.android.cursor.item/";

	public final String DEFAULT_SORT_ORDER = "_id ASC";

	private Map projectionMap;

	public abstract Class getColumnClass();

	public abstract String getCreateSql();

	protected String getContentType() {
		return CONTENT_TYPE_BASE + tableName;
	}

	protected String getContentItemType() {
		return CONTENT_ITEM_TYPE_BASE + tableName;
	}

	public String getType(Uri uri) {

		return uri.getPathSegments().size()>1 ? getContentType() : getContentItemType();
	}

	public Uri getUri() {

		return Uri.parse("content://" + AUTHORITY + "/" + tableName);
	}

	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder,
			SQLiteOpenHelper sqLiteOpenHelper, Context context) {

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(tableName);
		qb.setProjectionMap(null);

		if (uri.getPathSegments().size() > 1) {

			// A second path segment selects one row: .../table/7 adds _id='7', quoted by
			// appendWhereEscapeString.
			qb.appendWhere("_id=");
			qb.appendWhereEscapeString(uri.getPathSegments().get(1));
		}

		String orderBy;

		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = DEFAULT_SORT_ORDER;
		} else {
			orderBy = sortOrder;
		}
		
		SQLiteDatabase sd;
		try {
			sd = sqLiteOpenHelper.getWritableDatabase();
		} catch (SQLiteException e) {
			// When the database cannot be opened, the user sees a toast and the caller gets a null
			// cursor, which the caller must check.
			Methods.showToast(context.getResources().getString(
					R.string.storageSpaceError), false);
			return null;
		}

		Cursor c = qb.query(sd, projection, selection, selectionArgs, null,
				null, orderBy);

		// Lets the notifyChange calls in insert and delete refresh this cursor.
		c.setNotificationUri(context.getContentResolver(), uri);

		return c;
	}

	public Uri insert(Uri uri, ContentValues values,
			SQLiteOpenHelper sqLiteOpenHelper, Context context) {
			// Locks on BaseModel.class, so inserts into every model's table run one at a time.
			synchronized (BaseModel.class) {
				SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
				try{
				 long rowId = db.insert(tableName, null, values);
				 // SQLiteDatabase.insert returns -1 on failure, so only a real row yields a URI;
				 // otherwise null is returned.
				 if (rowId > 0) {
					 Uri tempUri = ContentUris.withAppendedId(uri, rowId);
					 context.getContentResolver().notifyChange(tempUri, null);
					 return tempUri;
				 }
				}catch(Exception e){
					e.printStackTrace();
				}

				return null;
			}
	}
	
	public int bulkInsert(Uri uri, ContentValues[] values,
			SQLiteOpenHelper sqLiteOpenHelper, Context context) {
		
		int count = 0;
		SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase(); 
		try{
			// All rows commit together. An exception rolls every row back and leaves count at 0,
			// while rows whose insert returned -1 are still counted in values.length.
			db.beginTransaction();
		 for (int i =0;i<values.length;i++) 
         {
             long rowId = db.insert(tableName, null, values[i]);
             if (rowId > 0) {
            	 Uri tempUri = ContentUris.withAppendedId(uri, rowId);
            	 context.getContentResolver().notifyChange(tempUri, null);
            }
         }
		 db.setTransactionSuccessful(); 
		 count = values.length;
		}catch(Exception e){
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

		return  count;
    }

	public int delete(Uri uri, String where, String[] whereArgs,
			SQLiteOpenHelper sqLiteOpenHelper, Context context) {

		SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
		int count;

		if (uri.getPathSegments().size() > 1) {
			String rowId = uri.getPathSegments().get(1);
			// For .../table/5 with where uid=?, this becomes _id='5' AND (uid=?), so the caller's
			// filter can only narrow the selected row.
			count = db.delete(tableName, "_id=" + DatabaseUtils.sqlEscapeString(rowId)
					+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
					whereArgs);
		} else {
			count = db.delete(tableName, where, whereArgs);
		}

		context.getContentResolver().notifyChange(uri, null);

		return count;
	}

	/**
	 * Maps each public field value of the column class to itself, for example uid to uid. The
	 * fields are static, so the object passed to get is ignored.
	 */
	public void initProjectMap(Class c) {
		projectionMap = new HashMap();
		Field[] fields = c.getFields();
		for (int i = 0; i < fields.length; i++) {
			String name = null;
			try {
				name = (String) fields[i].get(fields[i].getName());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			projectionMap.put(name, name);
		}
	}

	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs, SQLiteOpenHelper sqLiteOpenHelper,
			Context context) {

		SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
		int count;

		if (uri.getPathSegments().size() > 1) {
			String rowId = uri.getPathSegments().get(1);
			count = db.update(tableName, values
					,
					"_id=" + DatabaseUtils.sqlEscapeString(rowId) + (!TextUtils.isEmpty(where) ? " AND ("
							+ where + ')' : ""), whereArgs);
		} else {
			count = db.update(tableName, values, where, whereArgs);
		}

		return count;
	}

	public Map getProjectMap(Class c) {
		return null;
	}

	/**
	 * The default upgrade drops the table and recreates it, so all stored rows are lost.
	 * AccountModel overrides this method to keep data for some old versions.
	 */
	public void onUpgrade(SQLiteDatabase upgradeDB, int oldVer, int newVer) {
		upgradeDB.execSQL("DROP TABLE IF EXISTS " + tableName);
		upgradeDB.execSQL(getCreateSql());
	}
}

/*
 * Exposes an account database through Android's ContentProvider interface, passing every delete,
 * getType, insert, query and update call to a BaseModel chosen by URI. A static UriMatcher turns a
 * URI under the com.meltavex.mobile.apad.account authority into an integer code, and the static
 * models map turns that code into the model, which does the SQL work with the shared
 * databaseHelper and the provider's Context. The nested helper builds, upgrades and downgrades the
 * schema by walking the same models map. onCreate must run before any data call, since it creates
 * databaseHelper.
 */
package com.meltavex.mobile.android.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.meltavex.mobile.android.model.AccountModel;
import com.meltavex.mobile.android.model.BaseModel;
import com.meltavex.mobile.android.utils.Methods;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AccountProvider extends ContentProvider {

	/**
	 * Opens account.db at databaseVersion and builds its schema from the models map rather than
	 * from its own table list.
	 */
	public static class AccountDatabaseHelper extends SQLiteOpenHelper {
		private static AccountDatabaseHelper instance;

		public AccountDatabaseHelper(Context context) {
			super(context, databaseName, null, databaseVersion);

		}

		private static AccountDatabaseHelper getInstance(Context context) {
			return instance;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Methods.recordEvent(this,"-------create account table ");
			// Runs each model's create statement; keys 5 and 6 both hold
			// AccountModel.getInstance(), so this visits that model once per key.
			Iterator iter = models.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				BaseModel val = (BaseModel) entry.getValue();
				db.execSQL(val.getCreateSql());
			}
		}

		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Iterator iter = models.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				BaseModel val = (BaseModel) entry.getValue();
				// IF EXISTS lets a table that is already gone, or is seen again under a second
				// key, be dropped without error.
				db.execSQL("DROP TABLE IF EXISTS " + val.tableName);
			}
			// A downgrade keeps no data: after the drops, the tables are rebuilt empty.
			onCreate(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Methods.recordEvent(this,"UPGRADEING");
			// Unlike a downgrade, an upgrade drops nothing here and leaves each model to migrate
			// its own table from oldVersion to newVersion.
			Iterator iter = models.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				BaseModel val = (BaseModel) entry.getValue();
				val.onUpgrade(db, oldVersion, newVersion);
			}
		}

	}

	private AccountDatabaseHelper databaseHelper;
	static String databaseName = "account.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open of an existing
	 * database; lowering it calls onDowngrade.
	 */
	static int databaseVersion = 10;
	private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	/**
	 * Keys are the UriMatcher codes, boxed as Integer, so match() results find their model
	 * directly.
	 */
	static Map models = new HashMap();

	static {
		models.put(5, AccountModel.getInstance());
		models.put(6, AccountModel.getInstance());
		uriMatcher.addURI("com.meltavex.mobile.apad.account",
				AccountModel.getInstance().tableName,
				5);
		// Code 6 matches one row, where # accepts only digits, such as <table>/42.
		uriMatcher.addURI("com.meltavex.mobile.apad.account",
				AccountModel.getInstance().tableName + "/#",
				6);
	}

	private static int accountCode = 5;
	private static int accountItemCode = 6;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// The same lookup pattern is used by all five data methods: match the URI, fetch its
		// model, and hand over the helper and Context.
		return ((BaseModel) models.get(uriMatcher.match(uri))).delete(uri,
				selection, selectionArgs, databaseHelper, getContext());
	}

	@Override
	public String getType(Uri uri) {
		return ((BaseModel) models.get(uriMatcher.match(uri))).getType(uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ((BaseModel) models.get(uriMatcher.match(uri))).insert(uri,
				values, databaseHelper, getContext());
	}

	@Override
	public boolean onCreate() {
		Methods.recordEvent(this,"on create accountProvider");
		// The helper is only constructed here, which opens no database; the models receive it and
		// work with the database through it.
		databaseHelper = new AccountDatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		return ((BaseModel) models.get(uriMatcher.match(uri))).query(uri,
				projection, selection, selectionArgs, sortOrder, databaseHelper,
				getContext());
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		return ((BaseModel) models.get(uriMatcher.match(uri))).update(uri,
				values, selection, selectionArgs, databaseHelper, getContext());
	}
}

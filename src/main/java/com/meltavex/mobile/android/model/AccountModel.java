/*
 * Stores logged-in accounts in one table named account, reached through the single shared instance
 * from getInstance. insert marks each new row as the default and last-login account. When the
 * values carry no uid, it first calls PicDAO.onAppDestory and AccountDAO.logOut, finishes every
 * activity on the navigation stack, clears the session and removes the default flag from the other
 * rows. onUpgrade keeps existing rows for old versions 6 to 8 by adding columns, and leaves every
 * other version to the base drop-and-recreate.
 */
package com.meltavex.mobile.android.model;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.meltavex.mobile.android.dao.AccountDAO;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.dao.PicDAO;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.utils.Variables;

public class AccountModel extends BaseModel {

	/**
	 * Hides BaseModel.AUTHORITY. Static fields are not virtual, so getUri is overridden below to
	 * pick up this value.
	 */
	public final static String AUTHORITY = "com.meltavex.mobile.apad.account";

	// 因为要返回instance，所以下面的权限必须要是静态的。
	private static AccountModel instance = null;

	private AccountModel(String table) {
		tableName = table;
	}

	public Class getColumnClass() {
		return AccountModel$Account.class;
	}

	@Override
	public String getCreateSql() {
		// Because account is UNIQUE ON CONFLICT REPLACE, inserting an existing account deletes the
		// old row and inserts a new one with a new _id, instead of failing.
		String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " ("
				+ AccountModel$Account._ID + " INTEGER PRIMARY KEY," + AccountModel$Account.UID
				+ " INTEGET," + AccountModel$Account.ACCOUNT
				+ " TEXT UNIQUE ON CONFLICT REPLACE," + AccountModel$Account.PWD + " TEXT,"
				+ AccountModel$Account.PROXY + " INTEGER," + AccountModel$Account.SESSION_KEY + " TEXT,"
				+ AccountModel$Account.SECRET_KEY + " TEXT," + AccountModel$Account.TICKET + " TEXT,"
				+ AccountModel$Account.NAME + " TEXT," + AccountModel$Account.HEAD_PHOTO + " BLOB,"
				+ AccountModel$Account.DEFAULT + " INTEGER," + AccountModel$Account.LAST_LOGIN
				+ " INTEGER," + AccountModel$Account.FRIEND_COUNT + " INTEGER,"
				+ AccountModel$Account.PERFECT_CODE + " INTEGER," + AccountModel$Account.USER_STATE
				+ " INTEGER," + AccountModel$Account.LAST_LOGIN_TIME + " TEXT,"
				+ AccountModel$Account.VIP_URL + " TEXT," + AccountModel$Account.VIP_ICON_URL + " TEXT,"+ AccountModel$Account.HEAD_URL + " TEXT);";

		return sql;
	}

	@Override
	public Uri getUri() {

		return Uri.parse("content://" + AUTHORITY + "/" + tableName);
	}

	public Uri insert(Uri uri, ContentValues values,
			SQLiteOpenHelper sqLiteOpenHelper, Context context) {
		/**
		 * 没有uid时：注销当前帐号，关闭所有界面，并清除其他帐号的默认标记。
		 */
		if (values.getAsLong(AccountModel$Account.UID) == null) {
			try {
				((PicDAO) DAOFactory.getInstance().getDAO(
						DAOFactory.DAOTYPE.PIC)).onAppDestory(context, false);
			} catch (NotFoundDAOException e) {
				e.printStackTrace();
			}
			try {
				((AccountDAO) DAOFactory.getInstance().getDAO(
						DAOFactory.DAOTYPE.ACCOUNT)).logOut(context, false);
			} catch (NotFoundDAOException e) {
				e.printStackTrace();
			}
			try {
				if (Variables.navigationStack != null) {

					BaseActivity baseActivity;
					// Ends when pop returns null. An exception from pop or finish jumps to the
					// catch below, and clearSession is then skipped too.
					while ((baseActivity = (BaseActivity) Variables.navigationStack.pop()) != null) {
						baseActivity.finish();
					}
				}
				Variables.clearSession();
			} catch (Exception e) {
				// finish出错，跳过。
			}

			ContentValues cv = new ContentValues();
			cv.put(AccountModel$Account.DEFAULT, "0");
			// Clears the flag on every row that has it, through the content resolver and this
			// model's URI. With DEFAULT set to 1 below, the new row ends up as the only default.
			context.getContentResolver().update(getUri(), cv,
					AccountModel$Account.DEFAULT + " = 1", null);
		}

		SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();

		// Set on every insert, with or without a uid, and overriding any value the caller passed.
		values.put(AccountModel$Account.DEFAULT, 1);
		values.put(AccountModel$Account.LAST_LOGIN, 1);

		long rowId = db.insert(tableName, null, values);
		if (rowId > 0) {
			// Built from this model's own URI rather than the uri argument, and this insert runs
			// without the BaseModel.class lock.
			Uri tempUri = ContentUris.withAppendedId(getUri(), rowId);
			context.getContentResolver().notifyChange(tempUri, null);
			return tempUri;
		}

		return null;
	}

	// 单例模式
	public static AccountModel getInstance() {
		if (instance == null) {
			instance = new AccountModel("account");
		}
		return instance;
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase upgradeDB, int oldVer, int newVer) {
		// Old versions 6, 7 and 8 keep their rows. For example, oldVer 5 falls to the base method,
		// which drops the table. If a column already exists, the ALTER throws and the catch
		// ignores it, and the second ALTER is then skipped.
		if (oldVer >= 6 && oldVer < 9) {
			upgradeFromV6ToV9(upgradeDB);
		} else {
			super.onUpgrade(upgradeDB, oldVer, newVer);
		}

	}

	private void upgradeFromV6ToV8(SQLiteDatabase dbUpgrade) {

	}

	private void upgradeFromV7ToV8(SQLiteDatabase dbUpgrade) {

	}

	/**
	 * 从版本6 升级到版本9需要更改的内容 
	 * 1 新增vip_url，vip_icon_url
	 */
	private void upgradeFromV6ToV9(SQLiteDatabase dbUpgrade) {
		try {
			dbUpgrade.execSQL("alter table " + tableName
					+ " add " + AccountModel$Account.VIP_URL
					+ " TEXT;");
			dbUpgrade.execSQL("alter table " + tableName
					+ " add " + AccountModel$Account.VIP_ICON_URL
					+ " TEXT;");
		} catch (Exception e) {
			// 升级出错，忽略。
		}
	}

}

/*
 * Holds the column names of the account table as string constants. AccountModel builds its CREATE
 * TABLE statement and its upgrade code from them, and implementing BaseColumns adds the inherited
 * _ID key column.
 */
package com.meltavex.mobile.android.model;

import android.provider.BaseColumns;

public final class AccountModel$Account implements BaseColumns {

	public static final String UID = "uid";

	public static final String ACCOUNT = "account";
	public static final String PWD = "pwd";
	public static final String PROXY = "proxy";
	public static final String SESSION_KEY = "sessionkey";

	/**
	 * The stored column name differs from the constant's name, so SQL text and ContentValues keys
	 * must use the constant and not a guessed spelling.
	 */
	public static final String SECRET_KEY = "srt_key";
	public static final String TICKET = "ticket";

	public static final String NAME = "name";
	public static final String HEAD_PHOTO = "headphoto";
	
	public static final String HEAD_URL = "head_url";
	
	public static final String DEFAULT = "isdefault";

	public static final String LAST_LOGIN = "last_login";

	public static final String FRIEND_COUNT = "friend_count";
	public static final String PERFECT_CODE = "perfect_code";
	public static final String USER_STATE = "user_state";
	public static final String LAST_LOGIN_TIME = "last_login_time";
	
	public static final String VIP_URL = "vip_url";
	public static final String VIP_ICON_URL = "vip_icon_url";
}

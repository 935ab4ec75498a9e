/*
 * Column-name constants for the friends table that FriendsModel creates and queries; _ID comes
 * from BaseColumns.
 */
package com.meltavex.mobile.android.model;

import android.provider.BaseColumns;

public final class FriendsModel$Friends implements BaseColumns {

	public static final String UID = "uid";

	public static final String USER_NAME = "username";

	public static final String GROUP = "friendgroup";

	public static final String URL = "headurl";

	public static final String DOING = "doing";
	
	/**
	 * nameindex is compared in FriendsModel.query against the upper-cased search text and is also
	 * the first sort key there.
	 */
	public static final String INDEX = "nameindex";
	
	public static final String NAMEPINYIN = "namepinyin";
	
	public static final String NETWORK = "network";
	
	public static final String GENDER = "gender";
	
	public static final String IS_FRIEND = "isfriend";
	
	public static final String LATEST_AT_TIME = "latestAtTime";
	
	public static final String PHONE_NUMBER = "pboneNumber";
	
	public static final String VIP_URL = "vip_icon_url";
	
	public static final String ONLINE_INT = "onlineInt";
	
	/**下面是搜索内容所用字段定义*/
	
	public static final String SUGGEST_COLUMN_TEXT_1 = "suggest_text_1";

	/**
	 * suggest_text_1 and suggest_intent_query equal the names Android's SearchManager defines for
	 * suggestion text and for the query passed to the suggestion's intent.
	 */
	public static final String SUGGEST_COLUMN_QUERY = "suggest_intent_query";

}

/*
 * Decides whether a special-attention feed push should be shown, using its numeric type and its
 * isGiude flag. shouldShowFeed reads both fields and, for guide feeds, checks the type against a
 * fixed list through isSupportedType.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.utils.json.JsonObject;

public class SpecialAttentionFeedPushConstant {
	private static String keyId = "id";
	private static String keyType = "type";
	private static String keyUserId = "user_id";
	private static String keyUserName = "user_name";
	private static String keyHeadUrl = "head_url";
	private static String keyTime = "time";
	private static String keySourceId = "source_id";
	private static String keyTitle = "title";
	private static String keyIsGuide = "isGiude";

	private static int typeOne = 1;
	private static int typeDefault = 0;

	private static int feedCodeA = 2002;
	private static int feedCodeB = 2003;
	private static int feedCodeC = 2004;
	private static int feedCodeD = 2009;
	private static int feedCodeE = 2041;
	private static int feedCodeF = 2042;

	private static int type501 = 501;
	private static int type504 = 504;

	private static int type601 = 601;
	private static int type502 = 502;

	private static int type701 = 701;

	private static int type701Alt = 701;

	private static int type709 = 709;

	private static int type1101 = 1101;

	private static int type1104 = 1104;

	private static int type1105 = 1105;

	private static int type102 = 102;

	private static int type103 = 103;

	private static int type104 = 104;

	private static int type107 = 107;

	private static int type110 = 110;

	// isGiude为1时允许显示的type
	private static int[] supportedTypes = new int[] { type504, type601,
			type502, type701, type709, type1101, type1104, type102, type103,
			type104, type107, type110, feedCodeB, feedCodeC, feedCodeD,
			feedCodeE, feedCodeF };
	/**
	 * Linear scan of supportedTypes that returns true on the first match. For example, 2002 is not
	 * in the list, so it returns false.
	 */
	public static boolean isSupportedType(int type) {
		boolean isAccept = false;
		for (int i = 0; i < supportedTypes.length; i++) {
			if (supportedTypes[i] == type) {
				isAccept = true;
				break;
			}
		}
		return isAccept;
	}

	public static boolean shouldShowFeed(JsonObject feed) {
		boolean showFeed = false;
		// Both fields are read as strings. A missing or non-numeric value makes Integer.valueOf
		// throw NumberFormatException, which propagates to the caller.
		int type = Integer.valueOf(feed.getString(keyType));
		int isGiude = Integer.valueOf(feed.getString(keyIsGuide));
		// Guide feeds pass only with a listed type; every other feed passes unless its type is
		// 1105. For example, type 501 fails with isGiude 1 but passes with isGiude 0.
		if(isGiude == 1){
			showFeed = isSupportedType(type);
		}else{
			if(type != type1105){
				showFeed = true;
			}
		}
		return showFeed;
	}

}

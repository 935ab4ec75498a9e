/*
 * Shared string keys for group fields and for message envelope fields. They are public static but
 * not final, so assigning one changes the key for every reader.
 */
package com.meltavex.mobile.android.lbsgroup.model;

public class GroupInfoTag {
	public static String KEY_GROUP_ID = "group_id";
	public static String KEY_GROUP_HEAD_URL = "group_head_url";
	public static String KEY_GROUP_DESCRIPTION = "group_description";
	public static String KEY_GROUP_NAME = "group_name";
	
	public static String KEY_RECEIVER_TYPE = "receiver_type";
	public static String KEY_TYPE = "type";
	public static String KEY_SUBTYPE = "subtype";
	public static String KEY_MESSAGE = "message";
	public static String KEY_ROOM = "room";
	public static String KEY_STATUS = "status";
	public static String KEY_SESSION = "session";
}

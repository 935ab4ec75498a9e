package com.meltavex.mobile.android.model;

import android.provider.BaseColumns;

/**
 * 消息列表
 */
public final class MessagesModel$Messages implements BaseColumns {
	/** 消息列表id（唯一） */
	public static final String ID = "id";
	/** 好友名字 */
	public static final String USER_NAME = "user_name";
	/** 用户图片url */
	public static final String HEAD_URL = "head_url";
	/** 消息内容 */
	public static final String CONTENT = "content";
	/** 消息标题 */
	public static final String TITLE = "title";
	/** '是否已经阅读'= 1为已经阅读 */
	public static final String IS_READ = "is_read";
	/** 消息发送时间 */
	public static final String TIME = "time";
	/** 是否最新外出消息 ,1表示外出消息*/
	public static final String IS_OUT_MESSAGE = "is_out_message";	
	/** 用户user id */
	public static final String USER_ID = "user_id";
}

package com.meltavex.mobile.android.chat;

/**
 *群个人名片转发类型
 *
 */
public enum GroupCardReceiverType {
	/**
	 * 转发到好友
	 */
	FRIENDS,
	/**
	 * 转发到群聊群
	 */
	CHAT_GROUP,
	/**
	 * 转发到lbs群
	 */
	LBS_GROUP,
	/**
	 * 转发到chatfragment
	 */
	SESSION

}

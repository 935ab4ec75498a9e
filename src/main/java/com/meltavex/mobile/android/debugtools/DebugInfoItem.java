/*
 * Holds one debug configuration entry: a tag, a type, and a Bundle of values keyed by KEY constant
 * names. It renders these values as a one-line description whose format depends on the type.
 */
package com.meltavex.mobile.android.debugtools;

import android.os.Bundle;

public class DebugInfoItem {

	public enum TYPE {
		/**
		 * 简单配置项
		 */
		COMMON, 
		/**
		 * talk配置项
		 */
		TALK
	}

	/**
	 * 键
	 */
	public enum KEY {
		/**
		 * 简单描述，用来显示服务器名称，channel_id等。 也是COMMON类型配置的默认key。
		 */
		COMMENT, 
		/**
		 * talk host
		 */
		TALK_HOST,
		/**
		 * talk http port
		 */
		TALK_HTTP_PORT, 
		/**
		 * talk socket port
		 */
		TALK_SOCKET_PORT,
	}

	private String tag;
	private Bundle bundle;
	private TYPE type;

	/**
	 * A new item is COMMON with an empty Bundle, so describe() reads the COMMENT value until
	 * setType changes the type.
	 */
	public DebugInfoItem() {
		bundle = new Bundle();
		type = TYPE.COMMON;
	}

	private TYPE getType() {
		return type;
	}

	public final String getTag() {
		return tag;
	}

	public final void putInt(KEY k, int value) {
		bundle.putInt(k.name(), value);
	}

	public final void putString(KEY key, String value) {
		bundle.putString(key.name(), value);
	}

	public final void setType(TYPE t) {
		type = t;
	}

	public final void setTag(String t) {
		tag = t;
	}

	public final Bundle getBundle() {
		return bundle;
	}

	/**
	 * 返回配置的描述内容，格式和配置类型有关
	 */
	public final String describe() {
		String describe = "";
		switch (type) {
		case COMMON:
			describe += bundle.getString(KEY.COMMENT.name());
			break;
		case TALK:
			String host = bundle.getString(KEY.TALK_HOST.name());
			// 去掉host的"http://"前缀，并写回bundle
			if (host.startsWith("http://")) {
				host = host.substring(7);
				bundle.putString(KEY.TALK_HOST.name(), host);
			}
			describe += host;
			describe += ":" + bundle.getInt(KEY.TALK_HTTP_PORT.name())
					+ "(http)";
			describe += "/" + bundle.getInt(KEY.TALK_SOCKET_PORT.name())
					+ "(socket)";
			break;
		default:
			break;
		}
		return describe;
	}

}

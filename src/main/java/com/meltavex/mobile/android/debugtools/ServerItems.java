/*
 * DebugInfoItems whose entries are read from the config file path it is given.
 */
package com.meltavex.mobile.android.debugtools;

/**
 * 服务器相关环境信息配置项集合
 */
public class ServerItems extends DebugInfoItems {
	private static String MCS_SERVER_TYPE = "mcs_server";
	private static String TALK_SERVER_TYPE = "talk_server";
	private static String CHANNEL_SERVER_TYPE = "channel";
	private String name;

	/**
	 * @param filePathName
	 *            包含路径的配置文件全名
	 */
	private ServerItems(String filePathName) {
		filePath = filePathName;
	}

	/**
	 * Loads the named category immediately, and the returned object keeps its file stream open
	 * until close(). The result of load is discarded, so a missing file yields an empty list.
	 */
	public static ServerItems create(String tagName, String filePathName) {
		ServerItems serverItems = new ServerItems(filePathName);
		serverItems.load(tagName);
		return serverItems;
	}
}

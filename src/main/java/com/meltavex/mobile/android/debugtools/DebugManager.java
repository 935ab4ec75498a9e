/*
 * Singleton that holds the active debug server and channel settings, persists them in the
 * "debug_config" SharedPreferences, and pushes them to the rest of the app. saveConfig applies a
 * chosen Bundle through applyConfig and then writes it. loadSettings reads the stored values,
 * falling back to defaults, and applies all of them at once. Talk settings are announced by
 * broadcast, the MCS server through ServiceProvider, and the channel through
 * Variables.appPlatformId. loadItems builds the entry list for a setting type from the file named
 * by serverName.
 */
package com.meltavex.mobile.android.debugtools;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.network.talk.utils.Config;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Variables;

/**
 * 调试信息管理类
 * 
 * @see Config
 * @see Variables
 * 
 */
public class DebugManager {

	private static final boolean DEBUG = false;

	private static String CI_MESSAGE = "This apk is not from CI system";

	/**
	 * Setting type codes 1 to 4. The switches below use the literal numbers, which must match
	 * these values and the codes sent by DebugManagerActivity.
	 */
	private static int TYPE_BASIC = 1;

	private static int TYPE_MCS = 2;

	private static int TYPE_TALK = 3;

	private static int TYPE_CHANNEL = 4;

	private static String EXTRA_CONFIG_FILE_PATH = "config_file_path";

	private static String EXTRA_CONFIG_SETTING_TYPE = "config_setting_type";

	private static String KEY_MCS = "debug_mcs";

	private static String KEY_TALK = "debug_talk";

	private static String KEY_CHANNEL = "debug_channel";

	/**
	 * Defaults are captured when the class initialises, so they hold the values in place before
	 * any stored setting is applied.
	 */
	private static final String DEFAULT_MCS_SERVER = ServiceProvider.getMcsServer();

	private static final String DEFAULT_TALK_HOST = Config.host;

	private static final int DEFAULT_TALK_HTTP_PORT = Config.httpPort;

	private static final int DEFAULT_TALK_SOCKET_PORT = Config.socketPort;

	private static String DEFAULT_CHANNEL = "9100301";

	/**
	 * The current values are static, so they outlive release() and are shared by every instance.
	 */
	private static String currentMcsServer = DEFAULT_MCS_SERVER;

	private static String currentTalkHost = DEFAULT_TALK_HOST;

	private static int currentTalkHttpPort = DEFAULT_TALK_HTTP_PORT;

	private static int currentTalkSocketPort = DEFAULT_TALK_SOCKET_PORT;

	private static String currentChannel = DEFAULT_CHANNEL;

	private static DebugManager instance = null;

	private String serverName;

	private String label;

	private DebugInfoItems currentItems = null;

	private SharedPreferences preferences;

	private Context context;

	private DebugManager() {
		context = RenrenApplication.getInstance();
		preferences = context.getApplicationContext()
				.getSharedPreferences("debug_config", Context.MODE_PRIVATE);
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized DebugManager getInstance() {
		if (instance == null) {
			instance = new DebugManager();
		}
		return instance;
	}

	/**
	 * Sends the Bundle as extras under a fixed action, so receivers of that action get the talk
	 * host and ports.
	 */
	private void broadcastConfig(Bundle bundle) {
		Intent intent = new Intent();
		intent.setAction("com.meltavex.mobile.android.network.talk.TALK_CONFIG_ACTION");
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

	/**
	 * Code 2 sets the MCS server from COMMENT, code 3 sets the talk host and ports, and code 4
	 * parses COMMENT as the channel; any other code does nothing. For example, a channel COMMENT
	 * of "12" sets appPlatformId to 12.
	 */
	private void applyConfig(int settingType, Bundle bundle) {
		switch (settingType) {
		case 2: {
			String server = bundle.getString(DebugInfoItem.KEY.COMMENT.name());
			currentMcsServer = server;
			ServiceProvider.setMcsServer(server);
		}
			break;
		case 3: {
			String host = bundle.getString(DebugInfoItem.KEY.TALK_HOST.name());
			int httpPort = bundle
					.getInt(DebugInfoItem.KEY.TALK_HTTP_PORT.name());
			int socketPort = bundle
					.getInt(DebugInfoItem.KEY.TALK_SOCKET_PORT.name());

			currentTalkHost = host;
			currentTalkHttpPort = httpPort;
			currentTalkSocketPort = socketPort;

			broadcastConfig(bundle);
		}
			break;
		case 4: {
			String channel = bundle.getString(DebugInfoItem.KEY.COMMENT.name());
			currentChannel = channel;

			Variables.appPlatformId = Integer.valueOf(channel);
		}
			break;
		default:
			break;
		}
	}

	public static boolean isDebugEnabled() {
		return false;
	}

	/**
	 * Clears and drops any previous list before building a new one. Type 1 reads app info, and
	 * types 2 to 4 load the named category from the file at serverName. An unknown type leaves
	 * currentItems null.
	 */
	final void loadItems(int settingType) {

		if (currentItems != null) {
			currentItems.clear();
			currentItems = null;
		}

		switch (settingType) {
		case 2:
			currentItems = ServerItems.create(
					"mcs_server", serverName);
			break;
		case 3:
			currentItems = ServerItems.create(
					"talk_server", serverName);
			break;
		case 1:
			currentItems = AppInfoItems.create(null);
			break;
		case 4:
			currentItems = ServerItems.create(
					"channel", serverName);
			break;
		default:
			break;
		}
	}

	public final void setServerName(String s) {
		serverName = s;
	}

	/**
	 * Returns false without applying anything for type 1 or unknown types. Values are applied
	 * before they are written, so they take effect even if the commit fails; the return value is
	 * the commit's result.
	 */
	public final synchronized boolean saveConfig(int settingType, Bundle bundle) {
		boolean success = false;
		String key = null;
		boolean talkSetting = false;

		switch (settingType) {
		case 2:
			key = KEY_MCS;
			break;
		case 3:
			talkSetting = true;
			break;
		case 4:
			key = KEY_CHANNEL;
			break;
		default:
			return success;
		}

		// apply setting.
		applyConfig(settingType, bundle);
		
		// save changes to shared preferences.
		SharedPreferences.Editor editor = preferences.edit();
		if (!talkSetting) {
			editor.putString(key, bundle
					.getString(DebugInfoItem.KEY.COMMENT.name()));
		} else {
			editor.putString(DebugInfoItem.KEY.TALK_HOST.name(), bundle
					.getString(DebugInfoItem.KEY.TALK_HOST.name()));
			editor.putInt(DebugInfoItem.KEY.TALK_HTTP_PORT.name(), bundle
					.getInt(DebugInfoItem.KEY.TALK_HTTP_PORT.name()));
			editor.putInt(DebugInfoItem.KEY.TALK_SOCKET_PORT.name(), bundle
					.getInt(DebugInfoItem.KEY.TALK_SOCKET_PORT.name()));
		}

		success = editor.commit();
		return success;
	}

	public final DebugInfoItems getCurrentItems() {
		return currentItems;
	}

	public final String getServerName() {
		return serverName;
	}

	public final Context getContext() {
		return context;
	}

	/**
	 * Reapplies every stored setting, using the defaults for missing keys, and broadcasts the talk
	 * values even when they are only the defaults.
	 */
	public final void loadSettings() {
		currentMcsServer = preferences.getString(KEY_MCS, DEFAULT_MCS_SERVER);
		currentTalkHost = preferences.getString(DebugInfoItem.KEY.TALK_HOST
				.name(), DEFAULT_TALK_HOST);
		currentTalkHttpPort = preferences.getInt(
				DebugInfoItem.KEY.TALK_HTTP_PORT.name(),
				DEFAULT_TALK_HTTP_PORT);
		currentTalkSocketPort = preferences.getInt(
				DebugInfoItem.KEY.TALK_SOCKET_PORT.name(),
				DEFAULT_TALK_SOCKET_PORT);
		currentChannel = preferences.getString(KEY_CHANNEL, DEFAULT_CHANNEL);

		ServiceProvider.setMcsServer(currentMcsServer);

		Bundle bundle = new Bundle();
		bundle.putString(DebugInfoItem.KEY.TALK_HOST.name(), currentTalkHost);
		bundle.putInt(DebugInfoItem.KEY.TALK_HTTP_PORT.name(),
				currentTalkHttpPort);
		bundle.putInt(DebugInfoItem.KEY.TALK_SOCKET_PORT.name(),
				currentTalkSocketPort);
		broadcastConfig(bundle);

		Variables.appPlatformId = Integer.valueOf(currentChannel);
	}

	/**
	 * Clears the singleton so that the next getInstance builds a new one with the current
	 * application context; the static settings are kept.
	 */
	public final void release() {

		context = null;
		instance = null;

		if (currentItems != null)
			currentItems.close();
	}

}

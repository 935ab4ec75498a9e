/*
 * Turns on WebView plugin support by setting the given WebSettings' plugin state to ON.
 */
package com.meltavex.mobile.android.utils;

import android.webkit.WebSettings;

/**
 * web网页插件设置.
 *
 */
public class RenRenWebPluginSetting {
	
	/**
	 * 启用插件，以支持flash.
	 * @param ws 传递的webSettings.
	 */
	public static void enablePlugins(WebSettings ws){
		ws.setPluginState(WebSettings.PluginState.ON);
	}
}

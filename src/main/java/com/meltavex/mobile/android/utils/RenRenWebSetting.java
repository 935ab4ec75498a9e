/*
 * Turns on the application cache of a given WebView's WebSettings through one static helper.
 */
package com.meltavex.mobile.android.utils;

import android.webkit.WebSettings;

/**
 * WebSetting 扩展
 */
public class RenRenWebSetting {

    /**
     * 设置自带的Webview的缓存开启
     * @param setting
     */
    public static void enableAppCache(WebSettings setting) {
        setting.setAppCacheEnabled(true);
    }

}

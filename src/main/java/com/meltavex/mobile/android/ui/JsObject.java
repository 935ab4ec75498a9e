/*
 * Relays two page actions: closeAd reports a page failure to the listener, and jumpUrl hands a
 * typed link to the web view to dispatch.
 */
package com.meltavex.mobile.android.ui;

import android.text.TextUtils;

public class JsObject {

    private static String LOG_TAG = "dev_JsObject";

    private AdWebView webView;
    private AdWebView$WebViewHtmlEventListener listener;

    public JsObject(AdWebView webView, AdWebView$WebViewHtmlEventListener listener) {
        this.webView = webView;
        this.listener = listener;
    }

    public void closeAd() {
        if (listener != null) {
            listener.onPageFailed();
        }
    }

    public void jumpUrl(String adType, String url) {
        // A null or empty type drops the call; the url is passed on unchecked.
        if (!TextUtils.isEmpty(adType)) {
            webView.dispatchLink(adType, url);
        }
    }

    void setWebViewHtmlEventListener(AdWebView$WebViewHtmlEventListener listener) {
        this.listener = listener;
    }
}

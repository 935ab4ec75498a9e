/*
 * Chrome client for an AdWebView. JavaScript alerts are shown as toasts posted to the view, and
 * every progress update dismisses the view's loading bar.
 */
package com.meltavex.mobile.android.ui;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AdWebView$RenRenWebChromeClient extends WebChromeClient {
    final AdWebView webView;
    private AdWebView$RenRenWebChromeClient(AdWebView adWebView) {
		this.webView = adWebView;
	}

    AdWebView$RenRenWebChromeClient(AdWebView adWebView, byte unused) {
		this(adWebView);
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		// Posting defers the toast to the view's message queue, and the alert still goes on to the
		// default handling.
		webView.post(new AdWebView$RenRenWebChromeClient$1(this, message));
		return super.onJsAlert(view, url, message, result);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Dismissal runs on any progress value, not just on completion, and is skipped when no bar
		// is set.
		if (webView.loadingBar != null) {
			webView.loadingBar.dismiss();
		}
		super.onProgressChanged(view, newProgress);
	}

}

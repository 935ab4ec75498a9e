/*
 * Web view client that reports successful page loads to AdWebView's event listener, using hasError
 * to hold back the report for a load that hit an error.
 */
package com.meltavex.mobile.android.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AdWebView$RenRenWebViewClient extends WebViewClient {
    /**
     * Set by onReceivedError and cleared by onPageFinished, so each error holds back exactly one
     * onPageLoaded call.
     */
    private boolean hasError = false;
    private AdWebView webView;
	
    private AdWebView$RenRenWebViewClient(AdWebView adWebView) {
		this.webView = adWebView;
	}

    AdWebView$RenRenWebViewClient(AdWebView adWebView, byte unused) {
		this(adWebView);
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Trace: an error followed by a finish takes the else branch, clears the flag and skips
		// the callback; the next clean finish fires onPageLoaded. With no listener the else branch
		// also runs and only clears the flag.
		if (webView.eventListener != null && !hasError) {
			webView.eventListener.onPageLoaded();
		} else {
			hasError = false;
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		hasError = true;
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}

/*
 * Back-button listener: steps the WebView back one page when history allows, then refreshes the
 * navigation icons so an emptied history greys out back.
 */
package com.meltavex.mobile.android.webview;

import android.view.View;

class BaseWebViewFragment$3 implements View.OnClickListener {
    private BaseWebViewFragment fragment;
    BaseWebViewFragment$3(BaseWebViewFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
	public void onClick(View v) {
		if (fragment.webView != null) {
			if (fragment.webView.canGoBack()) {
				fragment.webView.goBack();
				fragment.updateNavButtons();
			}
		}
	}
}

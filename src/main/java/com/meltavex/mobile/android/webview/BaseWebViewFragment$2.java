/*
 * Forward-button listener: moves the fragment's WebView one page forward when history allows it,
 * then refreshes the back, forward and reload icons to match.
 */
package com.meltavex.mobile.android.webview;

import android.view.View;

class BaseWebViewFragment$2 implements View.OnClickListener {
    private BaseWebViewFragment fragment;
    BaseWebViewFragment$2(BaseWebViewFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View view) {
        if (fragment.webView != null) {
            if (fragment.webView.canGoForward()) {
                fragment.webView.goForward();
                fragment.updateNavButtons();
            }
        }
    }
}

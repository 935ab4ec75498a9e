/*
 * Reload-button listener that doubles as a stop button, choosing by the load progress the chrome
 * client records.
 */
package com.meltavex.mobile.android.webview;

import android.view.View;

class BaseWebViewFragment$4 implements View.OnClickListener {
    private BaseWebViewFragment fragment;

    BaseWebViewFragment$4(BaseWebViewFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        if (fragment.webView != null) {
            // Progress 1 to 99 means a load is under way (the stop icon is showing), so the click
            // stops it; 0 and 100 fall through to reloading.
            if (fragment.progress <= 99 && fragment.progress != 0) {
                fragment.webView.stopLoading();
                fragment.progress = 0;
            } else {
                // Reloading the offline page would only show it again, so for that page, or before
                // any page has started, the last followed link, then the start URL, then
                // loadFallback is tried instead.
                if (fragment.currentUrl != null
                        && !fragment.currentUrl
                                .equals("file:///android_asset/web/network.html")) {
                    fragment.webView.reload();
                } else {
                    if (fragment.lastLoadUrl != null) {
                        fragment.webView.loadUrl(fragment.lastLoadUrl);
                    } else if (fragment.url != null) {
                        fragment.webView.loadUrl(fragment.url);
                    } else {
                        fragment.loadFallback();
                    }
                }
            }
            fragment.updateNavButtons();
        }
    }
}

/*
 * Forward-button listener: when the web view exists and has forward history, it moves forward one
 * page and refreshes the navigation icons.
 */
package com.meltavex.mobile.android.webview;

import android.view.View;

class VideoWebViewActivity$4 implements android.view.View.OnClickListener {
    
    private VideoWebViewActivity    activity;
    
    
    
    /**
     * 构造函数
     */
    VideoWebViewActivity$4(VideoWebViewActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View arg0) {
        // webView is set to null in onDestroy, so this check keeps a late click from reaching a
        // destroyed view.
        if (this.activity.webView != null && this.activity.webView.canGoForward()) {
            this.activity.webView.goForward();
            this.activity.updateNavButtons();
        }
    }
    
}

/*
 * Back-button listener: when the web view exists and has back history, it goes back one page and
 * refreshes the navigation icons.
 */
package com.meltavex.mobile.android.webview;

import android.view.View;

class VideoWebViewActivity$5 implements android.view.View.OnClickListener {
    
    private VideoWebViewActivity    activity;
    
    
    
    /**
     * 构造函数
     */
    VideoWebViewActivity$5(VideoWebViewActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View arg0) {
        // The null check matters because onDestroy clears webView; a click arriving after teardown
        // does nothing.
        if (this.activity.webView != null && this.activity.webView.canGoBack()) {
            this.activity.webView.goBack();
            this.activity.updateNavButtons();
        }
    }
    
}

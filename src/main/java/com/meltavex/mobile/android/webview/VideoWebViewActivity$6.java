/*
 * Reload-button listener that reloads when the page is idle and stops loading while a load runs,
 * using the progress value the chrome client stores on the activity.
 */
package com.meltavex.mobile.android.webview;

import android.view.View;

class VideoWebViewActivity$6 implements android.view.View.OnClickListener {
    
    private VideoWebViewActivity    activity;
    
    
    
    /**
     * 构造函数
     */
    VideoWebViewActivity$6(VideoWebViewActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View arg0) {
        if (this.activity.webView != null) {
            // Progress 0 or above 99 counts as idle. Example: 100 reloads, while 40 stops the
            // load.
            if (this.activity.progress > 99 || this.activity.progress == 0) {
                // On the offline page a plain reload would show that page again, so the last
                // intercepted link is loaded, or videoUrl when none was intercepted.
                if ("file:///android_asset/web/network.html".equals(this.activity.currentUrl)) {
                    if (this.activity.overriddenUrl != null) {
                        this.activity.webView.loadUrl(this.activity.overriddenUrl);
                    } else {
                        this.activity.webView.loadUrl(this.activity.videoUrl);
                    }
                } else {
                    this.activity.webView.reload();
                }
            } else {
                // 停止加载
                this.activity.webView.stopLoading();
                // Reset to 0 so updateNavButtons switches the button back to the refresh icon.
                this.activity.progress = 0;
            }
            this.activity.updateNavButtons();
        }
    }
    
}

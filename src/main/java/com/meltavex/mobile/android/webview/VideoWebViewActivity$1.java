/*
 * Click listener that finishes the activity passed to its constructor; the video page attaches it
 * to its close button.
 */
package com.meltavex.mobile.android.webview;

import android.view.View;

class VideoWebViewActivity$1 implements View.OnClickListener {

    private VideoWebViewActivity    activity;
    
    
    
    /**
     * 构造函数
     */
    VideoWebViewActivity$1(VideoWebViewActivity activity) {
        this.activity = activity;
    }
    
    /**
     * 关闭页面
     */
    public void onClick(View v) {
        this.activity.finish();
    }
    
}

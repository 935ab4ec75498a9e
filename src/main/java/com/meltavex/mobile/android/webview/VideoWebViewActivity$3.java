/*
 * Picture listener set on the web view whose new-picture callback has an empty body, so each
 * redraw notice is ignored.
 */
package com.meltavex.mobile.android.webview;

import android.graphics.Picture;
import android.webkit.WebView;

class VideoWebViewActivity$3 implements WebView.PictureListener {
    
    
    
    @SuppressWarnings("unused")
    private VideoWebViewActivity activity;
    
    
    /**
     * 构造函数
     */
    VideoWebViewActivity$3(VideoWebViewActivity activity) {
    }
    
    public void onNewPicture(WebView view, Picture picture) {
    }
}

/*
 * Applies a video info reply on the UI thread. It passes the reply to Methods.handleRequestError,
 * stores the html5_url field on the activity, then picks a playback path: an MP4 address goes to
 * the media player, a .swf videoUrl loads directly in the page when FlashChecker's flag-2 test is
 * false, or else the HTML5 address loads in the web view. After starting the media player, or when
 * no path applies, the activity finishes.
 */
package com.meltavex.mobile.android.webview;

import android.text.TextUtils;
import android.view.View;

import com.meltavex.mobile.android.utils.FlashChecker;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.video.RMediaPlayer;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class VideoWebViewActivity$7$1 implements Runnable {
    

    /**
     * 响应数据
     */
    private JsonValue   value;
    
    /**
     * 请求对象
     */
    private INetRequest request;



    private VideoWebViewActivity$7 callback;
    
    /**
     * 构造函数
     * 
     * @param callback
     *            响应回调
     * @param value
     *            响应值
     * @param request
     *            请求对象
     */
    VideoWebViewActivity$7$1(VideoWebViewActivity$7 callback, JsonValue value, INetRequest request) {
        this.callback = callback;
        this.value = value;
        this.request = request;
    }
    
    public void run() {
        // Replies that are not JSON objects are ignored, and the activity stays as it is.
        if (this.value instanceof JsonObject) {

            JsonObject jsonObject = (JsonObject) value;
            Methods.handleRequestError(request, jsonObject);

            // Stored even when empty, because a later branch tests it.
            this.callback.activity.html5Url = (((JsonObject) value).getString("html5_url"));
            String mp4Url = ((JsonObject) value).getString("mp4_url");
            FlashChecker flashChecker = new FlashChecker(this.callback.activity.context);
            // Choice order: mp4_url containing .mp4, then a .swf videoUrl with the flag unset and
            // a live web view, then a non-empty html5Url. Example: with mp4_url empty, a videoUrl
            // ending in .swf and the flag unset, the swf address loads in the page.
            if (!TextUtils.isEmpty(mp4Url) && mp4Url.contains(".mp4")) {
                RMediaPlayer.start(this.callback.activity, mp4Url);
            } else if (!TextUtils.isEmpty(this.callback.activity.videoUrl) && this.callback.activity.videoUrl.contains(".swf") && !flashChecker.hasFlag(2)
                    && this.callback.activity.webView != null) {
                // swf地址直接在网页中播放
                this.callback.activity.mainLayout.setVisibility(View.GONE);
                // Returning keeps the activity open so the video plays in the page.
                this.callback.activity.webView.loadUrl(this.callback.activity.videoUrl);
                return;
            } else if (!TextUtils.isEmpty(this.callback.activity.html5Url)) {
                if (this.callback.activity.webView != null) {
                    this.callback.activity.webView.loadUrl(this.callback.activity.html5Url);
                }
                // Returns even when the web view is already gone, so the activity is not finished
                // in that case.
                return;
            }
            // Reached after the media player has been started, or when none of the paths applied.
            this.callback.activity.finish();

        }
    }
    
}

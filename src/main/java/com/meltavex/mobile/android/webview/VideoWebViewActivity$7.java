/*
 * Response handler for the video info request: it wraps each reply and its request in a runnable
 * and hands it to the activity's runOnUiThread, because the runnable touches views.
 */
package com.meltavex.mobile.android.webview;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

class VideoWebViewActivity$7 implements INetResponse {
    

    /**
     * Read by the runnable through callback.activity.
     */
    final VideoWebViewActivity activity;
    
    VideoWebViewActivity$7(VideoWebViewActivity activity) {
        this.activity = activity;
    }
    
    /**
     * onResponse
     */
    @Override
    public final void onResponse(final INetRequest request, final JsonValue value) {
        // runOnUiThread runs the runnable at once if already on the UI thread and otherwise posts
        // it.
        activity.runOnUiThread(new VideoWebViewActivity$7$1(this, value, request));
    }
    
}

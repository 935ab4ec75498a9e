/*
 * Network callback for the photo share request. It forwards the request and JSON reply to the UI
 * thread, where PhotosNew$17$1$1 handles them.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

class PhotosNew$17$1 implements INetResponse {
    private PhotosNew$17         handler;

    PhotosNew$17$1(PhotosNew$17 handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue json) {
        handler.photos.runOnUiThread(new PhotosNew$17$1$1(this, json, request));
        return;
    }
}

/*
 * Network callback for the comment share request. It does no parsing itself and moves the request
 * and reply onto the activity's UI thread for PhotosNew$16$1$1.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

class PhotosNew$16$1 implements INetResponse {
    final PhotosNew$16           handler;

    PhotosNew$16$1(PhotosNew$16 handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final void onResponse(INetRequest arg0, JsonValue arg1) {
        handler.photos.runOnUiThread(new PhotosNew$16$1$1(this, arg1, arg0));
    }
}

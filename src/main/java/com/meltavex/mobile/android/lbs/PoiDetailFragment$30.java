/*
 * Handles the network response for an image request. It takes the img bytes from a JSON object
 * response, decodes them into a bitmap and hands the bitmap to the given handler, which sets it on
 * the target ImageView.
 */
package com.meltavex.mobile.android.lbs;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

final class PoiDetailFragment$30 implements INetResponse {
    private Handler handler;
    final ImageView imageView;

    PoiDetailFragment$30(Handler handler, ImageView imageView) {
        this.handler = handler;
        this.imageView = imageView;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        // Responses that are not JSON objects are ignored.
        if (response instanceof JsonObject) {
            RenrenApplication.getInstance();
            Methods.releaseResources();
            JsonObject jsonContent = (JsonObject) response;
            // Decoding happens only when handleRequestError returns true. A missing img value, or
            // bytes that decode to null, leave the view unchanged.
            if (Methods.handleRequestError(request, jsonContent)) {
                byte[] x = jsonContent.getBytes("img");
                if (x != null) {
                    Bitmap bm = Methods.decodebBitmap(this, x);
                    if (bm != null) {
                        // The view change is posted to the handler rather than done here, so it
                        // runs on the handler's thread.
                        this.handler.post(new PoiDetailFragment$30$1(this, bm));
                    }
                }
            }
        }
    }
}

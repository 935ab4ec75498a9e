/*
 * Broadcasts image bytes from a reply. A successful reply's "img" field is sent under "imgData"
 * with result true, and a failed JsonObject reply is sent as result false. Two cases send nothing
 * at all: a reply that is not a JsonObject, and a successful reply that has no img bytes.
 */
package com.meltavex.mobile.android.thirdparty;

import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

final class GetPhotoListener implements INetResponse {
    private Intent intent;
    private Context context;

    GetPhotoListener(final Intent intent, final Context context) {
        this.intent = intent;
        this.context = context;
    }

    @Override
    public final void onResponse(final INetRequest request, final JsonValue jsonValue) {
        if (jsonValue instanceof JsonObject) {
            final JsonObject jsonObject = (JsonObject)jsonValue;
            if (ActionDealer.isSuccessResponse(jsonObject)) {
                final byte[] imageData = jsonObject.getBytes("img");
                // A successful reply without img bytes produces no broadcast, unlike the failure
                // branch, which always sends one.
                if (imageData != null) {
                    this.intent.putExtra("result", true);
                    this.intent.putExtra("imgData", imageData);
                    this.context.sendBroadcast(this.intent);
                }
            }
            else {
                this.intent.putExtra("result", false);
                this.context.sendBroadcast(this.intent);
            }
        }
    }
}

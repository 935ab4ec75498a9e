/*
 * Reports a share-link result on the caller's intent. It adds result true on success, or result
 * false with the server's error_msg, and then broadcasts once either way. Success carries no copy
 * of the reply.
 */
package com.meltavex.mobile.android.thirdparty;

import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

final class ShareLinkTask implements INetResponse {
    private Intent intent;
    private Context context;

    ShareLinkTask(final Intent intent, final Context context) {
        this.intent = intent;
        this.context = context;
    }

    @Override
    public final void onResponse(final INetRequest request, final JsonValue jsonValue) {
        // The cast has no type check, so this listener requires a JsonObject reply.
        final JsonObject jsonObject = (JsonObject)jsonValue;
        if (ActionDealer.isSuccessResponse(jsonObject)) {
            this.intent.putExtra("result", true);
        }
        else {
            this.intent.putExtra("result", false);
            this.intent.putExtra("error_msg", jsonObject.getString("error_msg"));
        }
        this.context.sendBroadcast(this.intent);
    }
}

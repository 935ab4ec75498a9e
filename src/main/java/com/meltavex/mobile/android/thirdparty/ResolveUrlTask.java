/*
 * Answers a URL-resolve request on the caller's intent. It adds result true and the reply's JSON
 * text, or result false and the server's error_msg, and then broadcasts the intent in either case.
 */
package com.meltavex.mobile.android.thirdparty;

import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

final class ResolveUrlTask implements INetResponse {
    private Intent intent;
    private boolean resolveFlag;
    private Context context;

    ResolveUrlTask(final Intent intent, final boolean resolveFlag, final Context context) {
        this.intent = intent;
        this.resolveFlag = resolveFlag;
        this.context = context;
    }

    @Override
    public final void onResponse(final INetRequest request, final JsonValue jsonValue) {
        // The cast has no type check, so the reply must be a JsonObject.
        final JsonObject jsonObject = (JsonObject)jsonValue;
        if (ActionDealer.isSuccessResponse(jsonObject)) {
            this.intent.putExtra("result", true);
            this.intent.putExtra("data", jsonValue.toJsonString());
            if (this.resolveFlag) {
            }
        }
        else {
            this.intent.putExtra("result", false);
            this.intent.putExtra("error_msg", jsonObject.getString("error_msg"));
        }
        this.context.sendBroadcast(this.intent);
    }
}

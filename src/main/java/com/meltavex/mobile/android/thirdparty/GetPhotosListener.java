/*
 * Reports a photo-list request. On success it broadcasts the caller's intent with result true and
 * the full reply as JSON text under "data". On failure it hands the server's error_msg and the
 * RETURN_GET_PHOTOS action to ActionDealer.sendErrorResult.
 */
package com.meltavex.mobile.android.thirdparty;

import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

final class GetPhotosListener implements INetResponse {
    private Intent intent;
    private Context context;

    GetPhotosListener(final Intent intent, final Context context) {
        this.intent = intent;
        this.context = context;
    }

    @Override
    public final void onResponse(final INetRequest request, final JsonValue jsonValue) {
        // The cast has no type check, so this listener requires the reply to be a JsonObject.
        final JsonObject jsonObject = (JsonObject)jsonValue;
        if (ActionDealer.isSuccessResponse(jsonObject)) {
            this.intent.putExtra("result", true);
            this.intent.putExtra("data", jsonValue.toJsonString());
            this.context.sendBroadcast(this.intent);
        }
        else {
            final Context context = this.context;
            final Intent intent = this.intent;
            String errorMsg;
            if (jsonObject.getString("error_msg") != null) {
                errorMsg = jsonObject.getString("error_msg");
            }
            else {
                // The literal "null" stands in for a missing error_msg, so the error path always
                // carries a string.
                errorMsg = "null";
            }
            ActionDealer.sendErrorResult(context, intent, errorMsg, "com.meltavex.mobile.android.thirdparty.action.RETURN_GET_PHOTOS");
        }
    }
}

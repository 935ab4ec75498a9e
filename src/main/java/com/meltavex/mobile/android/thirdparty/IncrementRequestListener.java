/*
 * Broadcasts RETURN_FRIEND_LAST_NEWS tagged with the request id, carrying only the first entry of
 * a feed reply. A failed JsonObject reply is sent as result false with error_msg. Any other reply
 * counts as success: it may be a bare JsonArray or an object holding feed_list. The JSON text of
 * the first element becomes "data", and result true is sent even when the list is missing or
 * empty.
 */
package com.meltavex.mobile.android.thirdparty;

import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

final class IncrementRequestListener implements INetResponse {
    private long requestId;
    private Context context;

    IncrementRequestListener(final long requestId, final Context context) {
        this.requestId = requestId;
        this.context = context;
    }

    @Override
    public final void onResponse(final INetRequest request, final JsonValue jsonValue) {
        final Intent intent = new Intent();
        intent.setAction("com.meltavex.mobile.android.thirdparty.action.RETURN_FRIEND_LAST_NEWS");
        intent.putExtra("id", this.requestId);
        if (jsonValue instanceof JsonObject) {
            final JsonObject jsonObject = (JsonObject)jsonValue;
            if (!ActionDealer.isSuccessResponse(jsonObject)) {
                intent.putExtra("result", false);
                intent.putExtra("error_msg", jsonObject.getString("error_msg"));
                this.context.sendBroadcast(intent);
                return;
            }
        }
        // A bare JsonArray is used as the feed itself, and anything else is cast to JsonObject so
        // its feed_list can be read. For a list of three feeds, only the one at index 0 is sent.
        final JsonArray feedList = jsonValue instanceof JsonArray ? (JsonArray) jsonValue : ((JsonObject) jsonValue).getJsonArray("feed_list");
        if (feedList != null && feedList.size() > 0) {
            intent.putExtra("data", feedList.get(0).toJsonString());
        }
        intent.putExtra("result", true);
        this.context.sendBroadcast(intent);
    }
}

/*
 * Callback for the LBS group request: a JSON object reply that passes Methods.handleRequestError
 * and reports a positive count has its group_list array passed to ChatContactData.saveLbsGroups. A
 * failed reply shows its error_msg as a toast.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class ChatContactData$1 implements INetResponse {
    private ChatContactData data;

    ChatContactData$1(final ChatContactData data) {
        this.data = data;
    }

    @Override
    public final void onResponse(final INetRequest request, final JsonValue response) {
        // A reply that is not a JSON object is ignored, with no toast and no change to the data.
        if (response instanceof JsonObject) {
            final JsonObject json = (JsonObject) response;
            if (Methods.handleRequestError(request, json)) {
                final int count = (int) json.getNum("count");
                // A count of zero or less skips saveLbsGroups, so the rooms cached by an earlier
                // reply stay as they were.
                if (count > 0) {
                    final JsonArray jsonArray = json.getJsonArray("group_list");
                    data.saveLbsGroups(jsonArray);
                }
            } else {
                Methods.showToast(json.getString("error_msg"), false);
            }
        }
    }
}

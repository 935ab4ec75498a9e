/*
 * Network response handler for a group id list request: it hands the ids to the fragment and asks
 * the refresh handler to update, choosing message 2 or 3 by whether the flipper is enabled.
 */
package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class NewsfeedContentFragment$4 implements INetResponse {
    private NewsfeedContentFragment fragment;

    NewsfeedContentFragment$4(NewsfeedContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue value) {
        // Any reply that is not a JSON object is ignored.
        if (value instanceof JsonObject) {
            JsonObject object = (JsonObject) value;
            // Work continues only when Methods.handleRequestError returns true for this request
            // and reply.
            if (Methods.handleRequestError(request, object)) {
                JsonArray groupIds = object.getJsonArray("group_id_list");
                // A count of zero or less leaves the fragment's groups untouched and sends no
                // message.
                if ((int) object.getNum("count") > 0) {
                    this.fragment.parseGroupIds(groupIds);
                    if (this.fragment.isFlipperEnabled()) {
                        this.fragment.refreshHandler.sendEmptyMessage(2);
                    } else {
                        this.fragment.refreshHandler.sendEmptyMessage(3);
                    }
                }
            }
        }
    }
}

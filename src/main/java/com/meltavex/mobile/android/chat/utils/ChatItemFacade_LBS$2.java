/*
 * Receives the result of the profile request that starts when a location chat item is clicked. A
 * JSON object response that passes the shared error check schedules the profile screen on the main
 * handler. A response that fails the check shows a network error toast instead.
 */
package com.meltavex.mobile.android.chat.utils;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class ChatItemFacade_LBS$2 implements INetResponse {
    /**
     * Kept so the posted runnable can read the id when it opens the profile.
     */
    final String userId;

    ChatItemFacade_LBS$2(ChatItemFacade_LBS facade, String userId) {
        this.userId = userId;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue value) {
        // Responses that are not JSON objects are dropped without any toast.
        if (value instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) value;
            if (Methods.handleRequestError(request, jsonObject)) {
                RenrenApplication.getMainHandler().post(new ChatItemFacade_LBS$2$1(this));
            } else {
                Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.Network_common_network_error), true);
            }
        }
    }
}

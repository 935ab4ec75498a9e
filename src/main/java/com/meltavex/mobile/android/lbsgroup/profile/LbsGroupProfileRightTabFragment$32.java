/*
 * Receives the notification-setting response. When the body is a JsonObject that
 * Methods.handleRequestError accepts, it posts the handler that updates the saved room to the main
 * handler. Rejected or non-object responses go no further and touch no progress indicator.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class LbsGroupProfileRightTabFragment$32 implements INetResponse {
    final LbsGroupProfileRightTabFragment fragment;

    LbsGroupProfileRightTabFragment$32(LbsGroupProfileRightTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        if (jsonValue instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) jsonValue;
            // A true result from handleRequestError is treated as success here; false stops the
            // flow.
            if (Methods.handleRequestError(iNetRequest, jsonObject)) {
                RenrenApplication.getMainHandler().post(new LbsGroupProfileRightTabFragment$32$1(this, jsonObject));
            }
        }
    }
}

/*
 * Receives the leave-group response. For a JsonObject body that Methods.handleRequestError
 * accepts, it posts the exit handling to the main handler.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class LbsGroupProfileRightTabFragment$36 implements INetResponse {
    final LbsGroupProfileRightTabFragment fragment;

    LbsGroupProfileRightTabFragment$36(LbsGroupProfileRightTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        if (jsonValue instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) jsonValue;
            if (Methods.handleRequestError(iNetRequest, jsonObject)) {
                RenrenApplication.getMainHandler().post(new LbsGroupProfileRightTabFragment$36$1(this, jsonObject));
            }
            // The indicator is cleared for every JsonObject body, accepted or not, and before the
            // posted runnable runs; a non-object body leaves it unchanged.
            LbsGroupProfileRightTabFragment.setProgressVisible(this.fragment, false);
        }
    }
}

/*
 * Receives the join-group response. A JsonObject body that Methods.handleRequestError accepts goes
 * to the main handler, and that posted runnable hides the progress indicator; a rejected body
 * hides it here directly. A non-object body leaves the indicator as it is.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class LbsGroupProfileRightTabFragment$34 implements INetResponse {
    final LbsGroupProfileRightTabFragment fragment;

    LbsGroupProfileRightTabFragment$34(LbsGroupProfileRightTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        if (jsonValue instanceof JsonObject) {
            if (jsonValue instanceof JsonObject) {
                JsonObject jsonObject = (JsonObject) jsonValue;
                if (Methods.handleRequestError(iNetRequest, jsonObject)) {
                    RenrenApplication.getMainHandler().post(new LbsGroupProfileRightTabFragment$34$1(this, jsonObject));
                } else {
                    // Only the rejected path clears the indicator here; on success the posted
                    // runnable does so.
                    LbsGroupProfileRightTabFragment.setProgressVisible(this.fragment, false);
                }
            }
        }
    }
}

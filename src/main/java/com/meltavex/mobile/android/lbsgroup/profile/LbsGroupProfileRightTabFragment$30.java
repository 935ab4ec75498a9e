/*
 * Handles the member-list network response. A JsonObject body that parseResult classifies as
 * NOERROR is handed to the main handler for display. Every other outcome, including a non-object
 * body, is dropped with no progress change and no error shown.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.util.Pair;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.friends.nearby.BaseNearbyUserFragement;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class LbsGroupProfileRightTabFragment$30 implements INetResponse {
    final LbsGroupProfileRightTabFragment fragment;

    LbsGroupProfileRightTabFragment$30(LbsGroupProfileRightTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        if (jsonValue instanceof JsonObject) {
            Pair parseResult = BaseNearbyUserFragement.parseResult(jsonValue);
            switch ((BaseNearbyUserFragement.NoErrorResult) parseResult.first) {
                case NOERROR:
                    // What is passed on is the parsed object taken from the second element of the
                    // pair, not the raw response value.
                    RenrenApplication.getMainHandler().post(new LbsGroupProfileRightTabFragment$30$1(this, (JsonObject) parseResult.second));
                    return;
                default:
                    return;
            }
        }
    }
}

/*
 * Handles the group-profile network response. It sets FreshmanGroupReferences.enabled, classifies
 * a JsonObject body with BaseNearbyUserFragement.parseResult, and posts either the success
 * runnable or the error runnable to the main handler, so that work runs on the UI thread.
 * Non-object bodies and any other result kind post nothing. The progress indicator is hidden at
 * the end on every path.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.util.Pair;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.friends.nearby.BaseNearbyUserFragement;
import com.meltavex.mobile.android.lbsgroup.util.FreshmanGroupReferences;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class LbsGroupProfileRightTabFragment$29 implements INetResponse {
    final LbsGroupProfileRightTabFragment fragment;

    LbsGroupProfileRightTabFragment$29(LbsGroupProfileRightTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        // This is set before the body is checked, so it becomes true even when the response is not
        // a JsonObject.
        FreshmanGroupReferences.enabled = true;
        if (jsonValue instanceof JsonObject) {
            Pair parseResult = BaseNearbyUserFragement.parseResult(jsonValue);
            JsonObject jsonObject;
            // The first element of the pair is the result kind, and the second is the parsed
            // JsonObject that is handed to the posted runnable.
            switch ((BaseNearbyUserFragement.NoErrorResult) parseResult.first) {
                case OTHERERROR:
                    jsonObject = (JsonObject) parseResult.second;
                    RenrenApplication.getMainHandler().post(new LbsGroupProfileRightTabFragment$29$2(this, jsonObject));
                    break;
                case NOERROR:
                    jsonObject = (JsonObject) parseResult.second;
                    RenrenApplication.getMainHandler().post(new LbsGroupProfileRightTabFragment$29$1(this, jsonObject));
                    break;
                default:
                    break;
            }
        }
        // This sits outside the instanceof check, so the indicator is cleared for malformed bodies
        // too; it can run before the posted runnable does.
        LbsGroupProfileRightTabFragment.setProgressVisible(this.fragment, false);
    }
}

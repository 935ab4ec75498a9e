/*
 * Handles the member-list reply. A JSON object reply is classified by
 * BaseNearbyUserFragement.parseResult, and only a NOERROR result has its data object posted to the
 * main handler, where FreshmanGroupProfileFragment$29$1 applies the list. Replies that are not
 * objects, and other result kinds, are dropped without feedback.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.util.Pair;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.friends.nearby.BaseNearbyUserFragement;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class FreshmanGroupProfileFragment$29 implements INetResponse {
    final FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$29(FreshmanGroupProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue value) {
        Pair pair;
        if (value instanceof JsonObject) {
            pair = BaseNearbyUserFragement.parseResult(value);
            // pair.first holds the result kind and pair.second holds the payload; any other kind,
            // such as OTHERERROR or NETWORKERROR, falls to default.
            switch ((BaseNearbyUserFragement.NoErrorResult) pair.first) {
                case NOERROR:
                    JsonObject resultData = (JsonObject) pair.second;
                    // The list is applied through the main handler, so the view changes run on the
                    // main thread.
                    RenrenApplication.getMainHandler().post(new FreshmanGroupProfileFragment$29$1(this, resultData));
                    break;
                default:
                    break;
            }
        }
    }
}

/*
 * Network callback for the group-detail request. It classifies the JSON with
 * BaseNearbyUserFragement.parseResult and posts one of three runnables to the main handler, so
 * their fragment and view work runs on the main thread. $28$1 takes success, $28$2 server errors
 * and $28$3 network errors, each reaching the fragment through the field here.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.util.Pair;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.friends.nearby.BaseNearbyUserFragement;
import com.meltavex.mobile.android.lbsgroup.util.FreshmanGroupReferences;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class FreshmanGroupProfileFragment$28 implements INetResponse {
    final FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$28(FreshmanGroupProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        // Set on every response, before the result is looked at.
        FreshmanGroupReferences.enabled = true;
        // A value that is not a JsonObject skips the switch and goes straight to loadProfile.
        if (jsonValue instanceof JsonObject) {
            Pair parseResult = BaseNearbyUserFragement.parseResult(jsonValue);
            JsonObject jsonObject;
            // Any other result kind falls to default and posts nothing.
            switch ((BaseNearbyUserFragement.NoErrorResult) parseResult.first) {
                case NOERROR:
                    jsonObject = (JsonObject) parseResult.second;
                    RenrenApplication.getMainHandler().post(new FreshmanGroupProfileFragment$28$1(this, jsonObject));
                    break;
                case OTHERERROR:
                    jsonObject = (JsonObject) parseResult.second;
                    RenrenApplication.getMainHandler().post(new FreshmanGroupProfileFragment$28$2(this, jsonObject));
                    break;
                case NETWORKERROR:
                    RenrenApplication.getMainHandler().post(new FreshmanGroupProfileFragment$28$3(this));
                    break;
                default:
                    break;
            }
        }
        // Called directly here for every response, parsed or not, separately from the posted
        // runnables; $28$3 also calls it.
        this.fragment.loadProfile(false);
    }
}

/*
 * Response handler for the removal request. Every response first queues a profile refresh. A
 * JsonObject body that fails the OK check shows an error toast through the action's activity;
 * otherwise the $1$2 removal update may follow.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class ProfileContentFragment$DelFocusFriendAction$1 implements INetResponse {
    final ProfileContentFragment$DelFocusFriendAction action;

    ProfileContentFragment$DelFocusFriendAction$1(ProfileContentFragment$DelFocusFriendAction action) {
        this.action = action;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        this.action.fragment.runOnUi(new ProfileContentFragment$DelFocusFriendAction$1$1(this));
        // A null or non-object response stops after the refresh.
        if (jsonValue != null && (jsonValue instanceof JsonObject)) {
            JsonObject jsonObject = (JsonObject) jsonValue;
            if (!ServiceProvider.isResponseOk(jsonObject)) {
                this.action.activity.showErrorToast(jsonObject);
            } else if (Methods.handleRequestError(iNetRequest, jsonObject)) {
                this.action.fragment.runOnUi(new ProfileContentFragment$DelFocusFriendAction$1$2(this));
            }
        }
    }
}

/*
 * Response handler for AddFocusFriendAction. Each response first queues a view refresh. A
 * JsonObject body is then checked: a body that fails the OK check shows an error toast through the
 * activity, and an OK one may lead to the $1$2 success update.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class ProfileContentFragment$AddFocusFriendAction$1 implements INetResponse {
    final ProfileContentFragment$AddFocusFriendAction action;

    ProfileContentFragment$AddFocusFriendAction$1(ProfileContentFragment$AddFocusFriendAction action) {
        this.action = action;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        this.action.fragment.runOnUi(new ProfileContentFragment$AddFocusFriendAction$1$1(this));
        // A null body or a non-object value gets only the refresh queued above.
        if (jsonValue != null && (jsonValue instanceof JsonObject)) {
            JsonObject jsonObject = (JsonObject) jsonValue;
            if (!ServiceProvider.isResponseOk(jsonObject)) {
                this.action.activity.showErrorToast(jsonObject);
            } else if (Methods.handleRequestError(iNetRequest, jsonObject)) {
                this.action.fragment.runOnUi(new ProfileContentFragment$AddFocusFriendAction$1$2(this));
            }
        }
    }
}

/*
 * Handles the follow response. Every response queues a profile refresh. A JsonObject body that
 * fails the OK check shows an error toast, while an OK one is read for its result field and
 * reported through the $1$2 runnable.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class ProfileContentFragment$AddWatcherAction$1 implements INetResponse {
    final ProfileContentFragment$AddWatcherAction action;

    ProfileContentFragment$AddWatcherAction$1(ProfileContentFragment$AddWatcherAction action) {
        this.action = action;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        this.action.fragment.runOnUi(new ProfileContentFragment$AddWatcherAction$1$1(this));
        // A null or non-object response ends after the refresh.
        if (jsonValue != null && (jsonValue instanceof JsonObject)) {
            JsonObject jsonObject = (JsonObject) jsonValue;
            if (!ServiceProvider.isResponseOk(jsonObject)) {
                this.action.activity.showErrorToast(jsonObject);
            } else {
                boolean success;
                // Only a result of exactly 1 counts as success, so 0 or 2 both count as failure.
                if (jsonObject.getNum("result") == 1L) {
                    success = true;
                } else {
                    success = false;
                }
                // The toast text is chosen here from the application's resources, then handed with
                // the flag to the UI runnable.
                String string = success ? RenrenApplication.getInstance().getResources().getString(R.string.profile_follow_succeeded)
                        : RenrenApplication.getInstance().getResources().getString(R.string.profile_follow_failed);
                this.action.fragment.runOnUi(new ProfileContentFragment$AddWatcherAction$1$2(this, string, success));
            }
        }
    }
}

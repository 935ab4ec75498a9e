/*
 * Handles the server's reply to a block or unblock request for the shown profile. An OK JSON
 * object stores the new state in the fragment's profile model and posts a toast to the UI thread.
 * A null value, a non-object or a failed response changes nothing and shows nothing.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

/**
 * Reply to adding the profile's user to, or removing them from, the blacklist.
 */
class ProfileContentFragment$BlockResponse implements INetResponse {
    private final ProfileContentFragment fragment;
    /**
     * The state that was requested. It is both the value written to inBlockList and the choice
     * between the "added" and "removed" toast texts.
     */
    private final boolean blocked;

    ProfileContentFragment$BlockResponse(ProfileContentFragment fragment, boolean blocked) {
        this.fragment = fragment;
        this.blocked = blocked;
    }

    @Override
    public void onResponse(INetRequest request, JsonValue value) {
        if (value instanceof JsonObject && ServiceProvider.isResponseOk((JsonObject) value)) {
            // The model is written on the callback's thread, before the toast is posted to the UI
            // thread.
            fragment.profileModel.inBlockList = blocked;
            fragment.runOnUi(new Runnable() {
                @Override
                public void run() {
                    fragment.showToast(fragment.getString(blocked ? R.string.profile_blacklist_added
                            : R.string.profile_blacklist_removed), false);
                }
            });
        }
    }
}

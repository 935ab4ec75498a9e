/*
 * Acts as both the action and its own network response. execute sends removeFriend for friendId
 * and shows loading. onResponse always posts hideLoading. On an OK JSON object it clears the
 * friend flags, deletes the friend locally and refreshes the profile. A failed reply only shows
 * the server's error through the activity.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

/**
 * Deletes the friendship with the shown user; on success the friend leaves the local friend list.
 */
class ProfileContentFragment$RemoveFriendAction implements ProfileContentFragment$Action, INetResponse {
    private final ProfileContentFragment fragment;
    private final BaseActivity activity;
    private final long friendId;

    ProfileContentFragment$RemoveFriendAction(ProfileContentFragment fragment, BaseActivity activity, long friendId) {
        this.fragment = fragment;
        this.activity = activity;
        this.friendId = friendId;
    }

    @Override
    public final void execute() {
        // The action passes itself as the response, so the reply arrives in onResponse below.
        ServiceProvider.removeFriend(friendId, this, false);
        fragment.showLoading();
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue value) {
        // Posted before the reply is checked, so loading ends whatever the outcome.
        fragment.runOnUi(new Runnable() {
            @Override
            public void run() {
                fragment.hideLoading();
            }
        });
        // A null or non-JSON-object reply ends here without a toast or any change.
        if (!(value instanceof JsonObject)) {
            return;
        }
        JsonObject object = (JsonObject) value;
        if (!ServiceProvider.isResponseOk(object)) {
            activity.showErrorToast(object);
        } else {
            // Both flags are cleared, so the refreshed views show the user as neither a friend nor
            // under special attention.
            fragment.profileModel.isFriend = false;
            fragment.profileModel.isFocusFriend = false;
            fragment.deleteFriendFromDb(friendId);
            fragment.runOnUi(new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread after the model and database updates.
                    fragment.showToast(fragment.getString(R.string.profile_friend_removed), false);
                    fragment.refreshProfileViews();
                }
            });
        }
    }
}

/*
 * Acts as both the action and its own network response. execute sends quitFans for friendId and
 * shows loading. onResponse then always posts hideLoading. It updates the model, the local
 * database and the views only when the reply is an OK JSON object.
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
 * Stops following the shown page; on success the page leaves the local followed-page list.
 */
class ProfileContentFragment$QuiteFansAction implements ProfileContentFragment$Action, INetResponse {
    private final ProfileContentFragment fragment;
    private final BaseActivity activity;
    private final long friendId;

    ProfileContentFragment$QuiteFansAction(ProfileContentFragment fragment, BaseActivity activity, long friendId) {
        this.fragment = fragment;
        this.activity = activity;
        this.friendId = friendId;
    }

    @Override
    public final void execute() {
        // The action passes itself as the response, so the reply arrives in onResponse below.
        ServiceProvider.quitFans(friendId, this, false);
        fragment.showLoading();
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue value) {
        // The loading state is hidden first, so it also goes away for non-object or error replies.
        fragment.runOnUi(new Runnable() {
            @Override
            public void run() {
                fragment.hideLoading();
            }
        });
        // A null or non-JSON-object reply ends here, with only the loading state hidden.
        if (!(value instanceof JsonObject)) {
            return;
        }
        JsonObject object = (JsonObject) value;
        if (!ServiceProvider.isResponseOk(object)) {
            activity.showErrorToast(object);
        } else {
            // The flag is cleared before the posted refresh, so refreshProfileViews draws the page
            // as not followed.
            fragment.profileModel.pageIsFan = false;
            fragment.deletePageFromDb(friendId);
            fragment.runOnUi(new Runnable() {
                @Override
                public void run() {
                    // The toast and the refresh run together on the UI thread, after the database
                    // delete has been called.
                    fragment.showToast(fragment.getString(R.string.profile_fans_quit), false);
                    fragment.refreshProfileViews();
                }
            });
        }
    }
}

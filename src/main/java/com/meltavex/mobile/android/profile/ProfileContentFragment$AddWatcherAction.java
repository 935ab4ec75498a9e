/*
 * Sends a follow request for one friend id with the fixed extra value 10103, shows the fragment's
 * loading indicator and queues the sent feedback. The response handler later refreshes the views
 * and reports the result.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseActivity;

class ProfileContentFragment$AddWatcherAction implements ProfileContentFragment$Action {
    BaseActivity activity;
    private long friendId;
    final ProfileContentFragment fragment;

    /**
     * Only this constructor stores the fields; the package-visible one below delegates to it.
     */
    private ProfileContentFragment$AddWatcherAction(ProfileContentFragment profileContentFragment, BaseActivity baseActivity, long friendId) {
        this.fragment = profileContentFragment;
        this.activity = baseActivity;
        this.friendId = friendId;
    }

    // the byte parameter only tells this constructor apart from the private one
    ProfileContentFragment$AddWatcherAction(ProfileContentFragment profileContentFragment, BaseActivity baseActivity, long friendId, byte marker) {
        this(profileContentFragment, baseActivity, friendId);
    }

    private void requestAddWatcher() {
        ProfileContentFragment$AddWatcherAction$1 response = new ProfileContentFragment$AddWatcherAction$1(this);
        ServiceProvider.addWatcher(this.friendId, response, false, 10103);
        this.fragment.showLoading();
        fragment.runOnUi(new ProfileContentFragment$AddWatcherAction$2(this));
    }

    @Override
    public final void execute() {
        // A new response handler is built on each call, so each execute issues its own request and
        // callbacks; loading is shown right after addWatcher returns.
        ProfileContentFragment$AddWatcherAction$1 response = new ProfileContentFragment$AddWatcherAction$1(this);
        ServiceProvider.addWatcher(this.friendId, response, false, 10103);
        this.fragment.showLoading();
        fragment.runOnUi(new ProfileContentFragment$AddWatcherAction$2(this));
    }
}

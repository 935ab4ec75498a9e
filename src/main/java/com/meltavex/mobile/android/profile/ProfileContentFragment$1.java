/*
 * Broadcast receiver that reacts to any received intent by asking the owning profile fragment to
 * refresh its list; the intent's action and extras are never read.
 */
package com.meltavex.mobile.android.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ProfileContentFragment$1 extends BroadcastReceiver {
    private ProfileContentFragment fragment;

    ProfileContentFragment$1(ProfileContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.fragment.refreshList();
    }
}

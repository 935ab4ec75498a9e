/*
 * Finishes the fragment's activity when the broadcast arrives, and does nothing when the activity
 * is null or already finishing, so a repeated FINISH_ACTION has no further effect.
 */
package com.meltavex.mobile.android.loginfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver of FINISH_ACTION: closes the host activity.
 */
class RecommendFriendsFragment$7 extends BroadcastReceiver {
    final RecommendFriendsFragment fragment;

    RecommendFriendsFragment$7(RecommendFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.activity != null && !fragment.activity.isFinishing()) {
            fragment.activity.finish();
        }
    }
}

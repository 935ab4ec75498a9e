/*
 * Broadcast receiver that shows the ad popup with the intent's clickUrl when isShow is true, or
 * else forwards a feed deletion to the fragment as event 0 carrying DELETE_FEED_ID.
 */
package com.meltavex.mobile.android.newsfeed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class NewsfeedContentFragment$7 extends BroadcastReceiver {
    private NewsfeedContentFragment fragment;

    NewsfeedContentFragment$7(NewsfeedContentFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getBooleanExtra("isShow", false)) {
            this.fragment.showAdPopup(intent.getStringExtra("clickUrl"), true);
        } else {
            long feedId = intent.getLongExtra("DELETE_FEED_ID", -1L);
            // -1 is the default when the extra is missing, so intents without a feed id are
            // ignored.
            if (-1L != feedId) {
                Bundle bundle = new Bundle();
                bundle.putLong("DELETE_FEED_ID", feedId);
                this.fragment.dispatchEvent(0, bundle);
            }
        }

    }
}

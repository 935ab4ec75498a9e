/*
 * Broadcast receiver that finishes the fragment's host activity whenever any intent arrives.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FreshmanGroupProfileFragment$2 extends BroadcastReceiver {
    private FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$2(FreshmanGroupProfileFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // With no host activity set, the broadcast is ignored.
        if (fragment.hostActivity != null) {
            fragment.hostActivity.finish();
        }
    }
}

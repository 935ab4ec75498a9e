/*
 * On every broadcast, copies Variables.lastUpdateTime into the fragment's currentUserId, marks the
 * header for refresh and reloads the fragment's data.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.android.utils.Variables;

class LbsGroupProfileRightTabFragment$1 extends BroadcastReceiver {
    private LbsGroupProfileRightTabFragment fragment;

     LbsGroupProfileRightTabFragment$1(LbsGroupProfileRightTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.fragment.currentUserId = Variables.lastUpdateTime;
        // The flag is raised before refreshData runs, so any check of it during that call already
        // sees true.
        this.fragment.refreshHead = true;
        this.fragment.refreshData();
    }
}

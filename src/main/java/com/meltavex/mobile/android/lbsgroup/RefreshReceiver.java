/*
 * Marks the fragment's list as stale when the notify_commongroup_change broadcast arrives. It
 * starts no work itself; the flag is read only when the next enter animation runs.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver
{
    private AllLBSGroupFragment fragment;
    RefreshReceiver(AllLBSGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        fragment.needsRefresh = true;
    }
}

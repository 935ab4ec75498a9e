/*
 * Broadcast receiver that only sets the owning fragment's needsRefresh flag; the reload itself
 * happens later, when onResume or onEnterAnimation sees the flag.
 */
package com.meltavex.mobile.android.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AllGroupFragment$1 extends BroadcastReceiver {
    private AllGroupFragment fragment;

    AllGroupFragment$1(AllGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void onReceive(Context context, Intent intent) {
        fragment.needsRefresh = true;
    }
}

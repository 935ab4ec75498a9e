/*
 * Broadcast receiver that, on any intent, sets avatarPending and reloads the group detail; a
 * response handler that finds the flag set ($28$1) updates only the group image.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.android.utils.Variables;

class FreshmanGroupProfileFragment$1 extends BroadcastReceiver {
    private FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$1(FreshmanGroupProfileFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // Copies Variables.lastUpdateTime into selfId before the reload; the intent's contents are
        // never read.
        fragment.selfId = Variables.lastUpdateTime;
        fragment.avatarPending = true;
        fragment.loadGroupDetail();
    }
}

/*
 * Calls the fragment's onRefresh for every broadcast it receives. The fragment registers it for
 * the common-group change action in onCreateView and unregisters it in onDestroy.
 */
package com.meltavex.mobile.android.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CommonGroupChangeReceiver extends BroadcastReceiver{

    private AllFriendsContentFragment f;

    CommonGroupChangeReceiver(AllFriendsContentFragment f) {
        this.f = f;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        f.onRefresh();

    }


}

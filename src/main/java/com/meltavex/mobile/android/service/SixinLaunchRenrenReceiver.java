/*
 * Receives broadcasts and checks whether the intent's action is SIXIN_LAUNCH_RENREN. A null intent
 * skips the check, and onReceive returns without further work in every case.
 */
package com.meltavex.mobile.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SixinLaunchRenrenReceiver
        extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean launchedBySixin;
        if (intent != null) {
            launchedBySixin = "com.meltavex.mobile.android.SIXIN_LAUNCH_RENREN".equals(intent.getAction());
            if (launchedBySixin) {
                return;
            }
        }
    }
}

/*
 * Broadcast receiver that closes the welcome screen; WelcomeActivity registers it for
 * FINISH_WELCOME_ACTION in onCreate and unregisters it in onDestroy.
 */
package com.meltavex.mobile.android.loginfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.android.utils.Methods;

class WelcomeActivity$4 extends BroadcastReceiver {
    private WelcomeActivity activity;

    WelcomeActivity$4(WelcomeActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Methods.recordEventPair(this, "tag", "欢迎界面接收关闭广播");
        // The filter admits only that one action, so any delivered intent with a non-null action
        // finishes the activity.
        if (intent.getAction() != null) {
            this.activity.finish();
        }
    }
}

/*
 * Timer task that moves from the splash to the login screen. It records an event, calls
 * WelcomeAD.update, starts WelcomeActivity and then finishes the splash with no transition
 * animation. It runs on the Timer's own thread, and WelcomeScreen builds one instance that it can
 * schedule only once.
 */
package com.meltavex.mobile.android.ui;

import android.content.Intent;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.data.WelcomeAD;
import com.meltavex.mobile.android.loginfree.WelcomeActivity;
import com.meltavex.mobile.android.utils.Methods;

import java.util.TimerTask;

class WelcomeScreen$1 extends TimerTask {
    private WelcomeScreen screen;

    WelcomeScreen$1(WelcomeScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public void run() {
        Methods.recordEventPair(this, "tag", "welcomeActivity");
        WelcomeAD.update();
        Intent intent = new Intent(RenrenApplication.getInstance(), WelcomeActivity.class);
        this.screen.startActivity(intent);
        this.screen.finish();
        this.screen.overridePendingTransition(0, 0);
    }
}

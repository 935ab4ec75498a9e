/*
 * Timer task that moves from the splash to the desktop once a usable default account has been
 * found. It marks is_login in the screen's prefs, calls WelcomeAD.update and broadcasts
 * manul_send_queue. It then starts DesktopActivity with the login flags and with the group and
 * newsfeed values that the screen copied from its own launch intent.
 */
package com.meltavex.mobile.android.ui;

import android.content.Intent;
import android.content.SharedPreferences;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.data.WelcomeAD;
import com.meltavex.mobile.android.desktop.DesktopActivity;

import java.util.TimerTask;

class WelcomeScreen$2 extends TimerTask {
    private WelcomeScreen screen;

    WelcomeScreen$2(WelcomeScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public void run() {
        SharedPreferences.Editor editor = this.screen.prefs.edit();
        editor.putBoolean("is_login", true);
        editor.commit();
        WelcomeAD.update();
        this.screen.sendBroadcast(new Intent("manul_send_queue"));
        Intent intent = new Intent(RenrenApplication.getInstance(), DesktopActivity.class);
        intent.putExtra("autoLogin", true);
        intent.putExtra("from_login", true);
        intent.putExtra("create_group", this.screen.createGroup);
        intent.putExtra("turn_to_group", this.screen.turnToGroup);
        intent.putExtra("from", "from_welcome_screen");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // userName is added only when the account DAO returned a name. newsfeed_type and isRefresh
        // are added only when the screen was launched from DesktopActivityManager.
        if (this.screen.userName != null) {
            intent.putExtra("name", this.screen.userName);
        }
        if (this.screen.newsfeedType != null) {
            intent.putExtra("newsfeed_type", this.screen.newsfeedType);
            intent.putExtra("isRefresh", this.screen.refreshNewsfeed);
        }
        this.screen.startActivity(intent);
        // Together with FLAG_ACTIVITY_NO_ANIMATION, the zero transition keeps the hand-off from
        // animating.
        this.screen.finish();
        this.screen.overridePendingTransition(0, 0);
    }
}

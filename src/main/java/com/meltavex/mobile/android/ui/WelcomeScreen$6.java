/*
 * Skip button handler: it stops the ad with WelcomeAD.breakShow and triggers the hand-off at once.
 * applyNightMode's scheduled flag keeps a later elapsed callback from scheduling a second time.
 */
package com.meltavex.mobile.android.ui;

import android.view.View;

import com.meltavex.mobile.android.data.WelcomeAD;

class WelcomeScreen$6 implements View.OnClickListener {
    private WelcomeScreen screen;

    WelcomeScreen$6(WelcomeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        WelcomeAD.breakShow();
        this.screen.applyNightMode();
    }
}

/*
 * Retry runnable that applyNightMode posts on the ad container while onCreate's setup is
 * unfinished.
 */
package com.meltavex.mobile.android.ui;

class WelcomeScreen$7 implements Runnable {
    private WelcomeScreen screen;

    WelcomeScreen$7(WelcomeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        this.screen.applyNightMode();
    }
}

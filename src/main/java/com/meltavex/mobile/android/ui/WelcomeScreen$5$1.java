/*
 * Runnable that the ad listener posts to the UI thread; it calls the screen's applyNightMode to
 * start the hand-off.
 */
package com.meltavex.mobile.android.ui;

class WelcomeScreen$5$1 implements Runnable {
    private WelcomeScreen$5 listener;

    WelcomeScreen$5$1(WelcomeScreen$5 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.screen.applyNightMode();
    }
}

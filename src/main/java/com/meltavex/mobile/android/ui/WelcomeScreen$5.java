/*
 * Ad listener passed to WelcomeAD.show. When the ad's duration elapses, it triggers the hand-off
 * on the UI thread; a skipped ad does nothing here.
 */
package com.meltavex.mobile.android.ui;

import com.meltavex.mobile.android.data.WelcomeADListener;

class WelcomeScreen$5 implements WelcomeADListener {
    /**
     * Left non-private so that WelcomeScreen$5$1 can reach the screen.
     */
    final WelcomeScreen screen;

    WelcomeScreen$5(WelcomeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onDurationElapsed() {
        this.screen.runOnUiThread(new WelcomeScreen$5$1(this));
    }

    @Override
    public final void onAdSkipped() {
    }
}

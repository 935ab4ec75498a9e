/*
 * Negative button of the small-screen dialog: it closes the splash activity whichever button index
 * arrives.
 */
package com.meltavex.mobile.android.ui;

import android.content.DialogInterface;

class WelcomeScreen$3 implements DialogInterface.OnClickListener {
    private WelcomeScreen screen;

    WelcomeScreen$3(WelcomeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.screen.finish();
    }
}

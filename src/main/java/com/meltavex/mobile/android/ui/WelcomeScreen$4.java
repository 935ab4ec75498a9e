/*
 * Positive button of the small-screen dialog: like the negative button, it only finishes the
 * splash activity.
 */
package com.meltavex.mobile.android.ui;

import android.content.DialogInterface;

class WelcomeScreen$4 implements DialogInterface.OnClickListener {
    private WelcomeScreen screen;

    WelcomeScreen$4(WelcomeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.screen.finish();
    }
}

/*
 * Turns a click into a synthetic back-key press on the owning activity. The clicked view then
 * follows the same rules as the hardware back key: it pops the fragment stack, or it lets the last
 * fragment handle the key, or it finishes the activity.
 */
package com.meltavex.mobile.android.ui.base;

import android.view.KeyEvent;
import android.view.View;

class TerminalIndependenceActivity$1 implements View.OnClickListener {
    TerminalIndependenceActivity$1(TerminalIndependenceActivity terminalIndependenceActivity) {
        this.activity = terminalIndependenceActivity;
    }

    private TerminalIndependenceActivity activity;

    public void onClick(View v) {
        // Down time and event time are both 100, and the repeat count is 1. The activity's
        // onKeyDown reads only the key code and passes the event on to the flipper layout and the
        // fragment.
        this.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(100L, 100L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
    }
}

/*
 * Handles the refresh button by calling onFlipperAction(7) on the owning activity, which asks the
 * fragment currently on top of the stack to refresh itself.
 */
package com.meltavex.mobile.android.ui.base;

import android.view.View;

class TerminalIndependenceActivity$FlipperHeadOnClickListener$3 implements View.OnClickListener {
    TerminalIndependenceActivity$FlipperHeadOnClickListener$3(TerminalIndependenceActivity$FlipperHeadOnClickListener flipperHeadOnClickListener) {
        this.listener = flipperHeadOnClickListener;
    }

    private TerminalIndependenceActivity$FlipperHeadOnClickListener listener;

    public void onClick(View v) {
        this.listener.activity.onFlipperAction(7);
    }
}

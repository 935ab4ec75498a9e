/*
 * Touch listener whose onTouch returns true for every event, so the view it is attached to
 * consumes all touches it receives.
 */
package com.meltavex.mobile.android.chat;

import android.view.MotionEvent;
import android.view.View;

class FeedShareDialog$1 implements View.OnTouchListener {
    FeedShareDialog$1(FeedShareDialog dialog) {
    }

    private FeedShareDialog dialog;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}

/*
 * Handles the status button once the header listener has installed this handler on it. It logs an
 * action code, then opens the status publisher from the context of the activity that owns the
 * header listener, passing the number 422.
 */
package com.meltavex.mobile.android.ui.base;

import android.view.View;

import com.meltavex.mobile.android.publisher.InputPublisherActivity;
import com.meltavex.mobile.android.utils.Methods;

class TerminalIndependenceActivity$FlipperHeadOnClickListener$1 implements View.OnClickListener {
    TerminalIndependenceActivity$FlipperHeadOnClickListener$1(TerminalIndependenceActivity$FlipperHeadOnClickListener flipperHeadOnClickListener) {
        this.listener = flipperHeadOnClickListener;
    }

    private TerminalIndependenceActivity$FlipperHeadOnClickListener listener;

    public void onClick(View v) {
        Methods.logAction("421");
        // The activity's context is cast to BaseActivity, so this throws ClassCastException unless
        // that context is a BaseActivity.
        InputPublisherActivity.startStatusPublisher((BaseActivity) this.listener.activity.context, 422);
    }
}

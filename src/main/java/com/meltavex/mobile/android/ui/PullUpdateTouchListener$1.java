/*
 * Fling whose end marks the listener as resetting (state 4), stops the arrow's animation, hides
 * the progress bar and records the header's current top padding as the new drag base.
 */
package com.meltavex.mobile.android.ui;

import android.view.View;

class PullUpdateTouchListener$1 extends com.meltavex.mobile.android.ui.PullUpdateTouchListener$ViewFling {

    private PullUpdateTouchListener listener ;

    PullUpdateTouchListener$1(com.meltavex.mobile.android.ui.PullUpdateTouchListener tlistener, int top, int size, int interval) {
        // Only top is forwarded; step size 12 and interval 10 are fixed here.
        super(tlistener, top, 12, 10);
        listener= tlistener;
    }

    @Override
    final void onFlingEnd() {
        listener.state = 4;//STATE_RESETTING
        listener.arrowImage.clearAnimation();
        listener.progressBar.setVisibility(View.GONE);


        listener.basePaddingTop = listener.headerLayout.getPaddingTop();
    }
}

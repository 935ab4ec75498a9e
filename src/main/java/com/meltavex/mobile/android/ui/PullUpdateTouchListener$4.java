/*
 * Downward fling toward top padding 0 whose end hides the arrow, shows the progress bar and the
 * updating text, and starts the update through onUpdateStart.
 */
package com.meltavex.mobile.android.ui;

import android.view.View;

import com.meltavex.mobile.android.R;

class PullUpdateTouchListener$4 extends com.meltavex.mobile.android.ui.PullUpdateTouchListener$ViewFling {

    private PullUpdateTouchListener listener ;

    PullUpdateTouchListener$4(com.meltavex.mobile.android.ui.PullUpdateTouchListener tlistener, int top, int size, int interval, boolean up) {
        // Passing false makes the base class finish once padding is at or above 0.
        super(tlistener, 0, 12, 5,false);
        listener = tlistener;
    }

    @Override
    final void onFlingEnd() {
        listener.arrowImage.setVisibility(View.GONE);
        listener.arrowImage.setImageDrawable(null);
        listener.progressBar.setVisibility(View.VISIBLE);
        listener.statusText.setText(R.string.pull_updating);
        listener.onUpdateStart();
    }

}

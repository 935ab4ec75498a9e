/*
 * Fling whose end marks the listener as resetting, swaps the progress bar back for the arrow image
 * and clears the complete flag. It then calls the listener's onPullReset hook, so that hook runs
 * only after the header has retracted.
 */
package com.meltavex.mobile.android.ui;

import android.view.View;

import com.meltavex.mobile.android.R;

class PullUpdateTouchListener$2 extends com.meltavex.mobile.android.ui.PullUpdateTouchListener$ViewFling{

    private PullUpdateTouchListener listener ;

    PullUpdateTouchListener$2(com.meltavex.mobile.android.ui.PullUpdateTouchListener tlistener, int top, int size, int interval) {
        // Only top is forwarded; step size 10 and interval 10 are fixed here.
        super(tlistener, top, 10, 10);
        listener = tlistener;
    }

    @Override
    final void onFlingEnd() {
        listener.state = 4;//STATE_RESETTING
        listener.progressBar.setVisibility(View.GONE);
        listener.arrowImage.setVisibility(View.VISIBLE);
        listener.arrowImage.setImageResource(R.drawable.qzone_share_refresh_arrow);
        listener.isComplete = false;

        //默认更新
        listener.onPullReset();
    }
}

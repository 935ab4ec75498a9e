/*
 * Fling for the updating phase. When it ends it pins the header's top padding to 0, replaces the
 * arrow with the progress bar and the updating text, and starts the update through onUpdateStart.
 */
package com.meltavex.mobile.android.ui;

import android.view.View;

import com.meltavex.mobile.android.R;

class PullUpdateTouchListener$3 extends com.meltavex.mobile.android.ui.PullUpdateTouchListener$ViewFling {

    private PullUpdateTouchListener listener ;

    PullUpdateTouchListener$3(com.meltavex.mobile.android.ui.PullUpdateTouchListener tlistener, int top, int size, int interval) {
        // Target padding 0, step 6 and interval 3 are fixed whatever arguments are passed.
        super(tlistener, 0, 6, 3);
        listener=tlistener;
    }

    @Override
    final void onFlingEnd() {
        listener.arrowImage.setImageDrawable(null);
        listener.headerLayout.setPadding(listener.headerLayout.getPaddingLeft(), 0, listener.headerLayout.getPaddingRight(), listener.headerLayout.getPaddingBottom());
        listener.arrowImage.setVisibility(View.GONE);
        listener.progressBar.setVisibility(View.VISIBLE);
        listener.statusText.setText(R.string.pull_updating);
        listener.onUpdateStart();
    }
}

/*
 * Hides the fragment's progress bar when it is currently shown; calling it while the bar is hidden
 * does nothing.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

class LbsGroupProfileRightTabFragment$31 implements Runnable {
    private LbsGroupProfileRightTabFragment fragment;

    LbsGroupProfileRightTabFragment$31(LbsGroupProfileRightTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.isProgressBarShowing()) {
            this.fragment.dismissProgressBar();
        }
    }
}

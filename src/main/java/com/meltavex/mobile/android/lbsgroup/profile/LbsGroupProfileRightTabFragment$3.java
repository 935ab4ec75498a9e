/*
 * Dismisses the fragment's progress bar only if it is showing, so running it while the bar is
 * hidden does nothing.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

class LbsGroupProfileRightTabFragment$3 implements Runnable {
    private LbsGroupProfileRightTabFragment fragment;

    LbsGroupProfileRightTabFragment$3(LbsGroupProfileRightTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.isProgressBarShowing()) {
            this.fragment.dismissProgressBar();
        }
    }
}

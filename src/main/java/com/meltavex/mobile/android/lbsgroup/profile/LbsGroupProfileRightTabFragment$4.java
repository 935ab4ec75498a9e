/*
 * Shows or hides the progress bar from a single flag. With show true, it shows the bar only when
 * shouldShowProgressBar allows. With show false, it dismisses the bar only if it is showing.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

class LbsGroupProfileRightTabFragment$4 implements Runnable {
    private LbsGroupProfileRightTabFragment fragment;
    private boolean show;

    LbsGroupProfileRightTabFragment$4(LbsGroupProfileRightTabFragment fragment, boolean show) {
        this.fragment = fragment;
        this.show = show;
    }

    @Override
    public void run() {
        if (this.show) {
            if (this.fragment.shouldShowProgressBar()) {
                this.fragment.showProgressBar();
            }
        } else if (this.fragment.isProgressBarShowing()) {
            this.fragment.dismissProgressBar();
        }
    }
}

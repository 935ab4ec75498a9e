/*
 * Runnable that hides the fragment's progress bar only while it is showing. Whether refresh is
 * true or false, run takes the same step: it calls dismissProgressBar only when
 * isProgressBarShowing reports the bar visible.
 */
package com.meltavex.mobile.android.lbsgroup;

class FreshmanGroupProfileFragment$6 implements Runnable {
	private FreshmanGroupProfileFragment fragment;
    private boolean refresh;

    FreshmanGroupProfileFragment$6(FreshmanGroupProfileFragment freshmanGroupProfileFragment, boolean z) {
        this.fragment = freshmanGroupProfileFragment;
        this.refresh = z;
    }

    @Override
    public void run() {
        if (this.refresh) {
            if (this.fragment.isProgressBarShowing()) {
                this.fragment.dismissProgressBar();
            }
        } else if (this.fragment.isProgressBarShowing()) {
            this.fragment.dismissProgressBar();
        }
    }
}

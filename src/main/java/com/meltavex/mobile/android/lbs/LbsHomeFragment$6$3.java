/*
 * Runnable run on the UI thread that hides the progress bar, checking first so that a bar which is
 * not showing is left alone.
 */
package com.meltavex.mobile.android.lbs;

class LbsHomeFragment$6$3
implements Runnable {
    private LbsHomeFragment$6 response;

    LbsHomeFragment$6$3(LbsHomeFragment$6 response) {
        this.response = response;
    }

    @Override
    public void run() {
        if (this.response.fragment.isProgressBarShow()) {
            this.response.fragment.dismissProgressBar();
        }
    }
}

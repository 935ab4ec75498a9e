/*
 * Runnable that closes the fragment's progress indicator, checking isProgressShowing first so that
 * one already gone is not dismissed again.
 */
package com.meltavex.mobile.android.lbsgroup;

class FreshmanGroupProfileFragment$30 implements Runnable {
    private FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$30(FreshmanGroupProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.isProgressShowing()) {
            fragment.dismissProgress();
        }

    }
}

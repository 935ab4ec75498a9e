/*
 * Runnable used when the network check fails before the update request; it dismisses the
 * fragment's progress bar if one is showing.
 */
package com.meltavex.mobile.android.lbsgroup.manage;

class FreshmanGroupEditNameFragment$3 implements Runnable {

    private FreshmanGroupEditNameFragment fragment;

    FreshmanGroupEditNameFragment$3(FreshmanGroupEditNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isProgressBarShowing()) {
            fragment.dismissProgressBar();
        }
    }
}

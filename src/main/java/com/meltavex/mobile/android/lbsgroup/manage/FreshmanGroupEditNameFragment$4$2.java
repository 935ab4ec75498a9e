/*
 * Runnable posted when handleRequestError returns false for the JSON reply; it dismisses the
 * fragment's progress bar if one is showing.
 */
package com.meltavex.mobile.android.lbsgroup.manage;

class FreshmanGroupEditNameFragment$4$2 implements Runnable {

    private FreshmanGroupEditNameFragment$4 responseHandler;

    FreshmanGroupEditNameFragment$4$2(FreshmanGroupEditNameFragment$4 responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void run() {
        if (responseHandler.fragment.isProgressBarShowing()) {
            responseHandler.fragment.dismissProgressBar();
        }
    }
}

/*
 * Runnable posted last by the reply handling; it dismisses the fragment's progress bar if it is
 * still showing, whether the rename succeeded or failed.
 */
package com.meltavex.mobile.android.lbsgroup.manage;

class FreshmanGroupEditNameFragment$4$1$1 implements Runnable {
    private FreshmanGroupEditNameFragment$4$1 parentTask;

    FreshmanGroupEditNameFragment$4$1$1(FreshmanGroupEditNameFragment$4$1 parent) {
        this.parentTask = parent;
    }

    @Override
    public void run() {
        if (parentTask.responseHandler.fragment.isProgressBarShowing()) {
            parentTask.responseHandler.fragment.dismissProgressBar();
        }
    }
}

/*
 * Posted at the end of ParseResultRunnable. It reaches the fragment through ParseResultRunnable
 * and ResponseListener, and hides the fragment's content if that content is showing.
 */
package com.meltavex.mobile.android.lbsgroup.manage;

class RefreshContentRunnable implements Runnable {
    private ParseResultRunnable outerRunnable;
    RefreshContentRunnable(ParseResultRunnable task) {
        this.outerRunnable = task;
    }

    @Override
    public void run() {
        if (outerRunnable.outerTask.fragment.isContentShowing()) {
            outerRunnable.outerTask.fragment.hideContent();
        }
    }
}

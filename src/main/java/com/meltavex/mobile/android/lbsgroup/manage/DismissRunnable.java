/*
 * Posted from ConfirmDialogListener to the fragment's UI thread; its run body is empty, so posting
 * it changes no state.
 */
package com.meltavex.mobile.android.lbsgroup.manage;

class DismissRunnable implements Runnable {
    private ConfirmDialogListener outerListener;
    DismissRunnable(ConfirmDialogListener listener) {
    }
    @Override
    public void run() {
    }
}

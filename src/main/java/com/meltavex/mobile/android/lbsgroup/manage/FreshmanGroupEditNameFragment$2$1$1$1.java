/*
 * Runnable posted to the UI thread after a button on the name-length error dialog is clicked; its
 * run takes no action.
 */
package com.meltavex.mobile.android.lbsgroup.manage;

class FreshmanGroupEditNameFragment$2$1$1$1 implements Runnable {
    private FreshmanGroupEditNameFragment$2$1$1 clickListener;

    FreshmanGroupEditNameFragment$2$1$1$1(FreshmanGroupEditNameFragment$2$1$1 parent) {
    }

    @Override
    public void run() {
    }
}

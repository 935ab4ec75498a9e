/*
 * Posted when no network is found before a save; when run, it hides the fragment's content only
 * while that content is showing.
 */
package com.meltavex.mobile.android.lbsgroup.manage;

class HideContentRunnable implements Runnable {
    private FreshmanGroupEditIntroduceFragment fragment;
    HideContentRunnable(FreshmanGroupEditIntroduceFragment task) {
        this.fragment = task;
    }

    @Override
    public void run() {
        if (fragment.isContentShowing()) {
            fragment.hideContent();
        }
    }

}

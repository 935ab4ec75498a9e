/*
 * Runnable that shows the list's footer when built with true and hides it when built with false;
 * the fragment posts it so the list changes on the UI thread.
 */
package com.meltavex.mobile.android.lbs;

class LbsHomeFragment$2
implements Runnable {
    private LbsHomeFragment fragment;
    private boolean showFooter;

    LbsHomeFragment$2(LbsHomeFragment lbsHomeFragment, boolean show) {
        this.fragment = lbsHomeFragment;
        this.showFooter = show;
    }

    @Override
    public void run() {
        if (this.showFooter) {
            this.fragment.listView4.setShowFooter();
        } else {
            this.fragment.listView4.setHideFooter();
        }
    }
}

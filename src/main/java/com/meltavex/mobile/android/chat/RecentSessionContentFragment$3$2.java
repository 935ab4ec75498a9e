/*
 * Posted through runOnUi after the floating title is set to GONE, so that view is redrawn on the
 * UI thread.
 */
package com.meltavex.mobile.android.chat;

class RecentSessionContentFragment$3$2 implements Runnable {
    
    private RecentSessionContentFragment$3 owner;
    
    RecentSessionContentFragment$3$2(RecentSessionContentFragment$3 listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        owner.fragment.floatTitleView.invalidate();
    }
}

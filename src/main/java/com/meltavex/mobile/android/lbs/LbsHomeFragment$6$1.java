/*
 * Runnable run on the UI thread that shows the fragment's badgeCount, read at the time it runs
 * rather than when it was posted.
 */
package com.meltavex.mobile.android.lbs;

class LbsHomeFragment$6$1
implements Runnable {
    private LbsHomeFragment$6 response;

    LbsHomeFragment$6$1(LbsHomeFragment$6 response) {
        this.response = response;
    }

    @Override
    public void run() {
        LbsHomeFragment.applyBadgeCount(this.response.fragment, this.response.fragment.badgeCount);
    }
}

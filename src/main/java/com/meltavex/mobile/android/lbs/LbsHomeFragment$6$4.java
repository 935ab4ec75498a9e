/*
 * Runnable run on the UI thread that ends the list's refresh and load-more states, then carries
 * out a pending return-to-top once.
 */
package com.meltavex.mobile.android.lbs;

class LbsHomeFragment$6$4
implements Runnable {
    private LbsHomeFragment$6 response;

    LbsHomeFragment$6$4(LbsHomeFragment$6 response) {
        this.response = response;
    }

    @Override
    public void run() {
        this.response.fragment.listView4.notifyRefreshComplete();
        this.response.fragment.listView4.notifyLoadMoreComplete();
        
        if(this.response.fragment.returnTopPending){
            // The flag is cleared before returnTop, so the scroll happens once per pending
            // request.
            LbsHomeFragment.resetReturnTopPending(this.response.fragment, false);
            this.response.fragment.returnTop();
        }
    }
}

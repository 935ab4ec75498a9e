package com.meltavex.mobile.android.lbs;

/**
 * On a new query, clears the adapter rows first; then adds fragment.items.
 */
class LbsHomeFragment$6$2
implements Runnable {
    private LbsHomeFragment$6 response;

    LbsHomeFragment$6$2(LbsHomeFragment$6 response) {
        this.response = response;
    }

    @Override
    public void run() {
        if (this.response.newQuery) {
            this.response.fragment.adapter.clear();
        }
        this.response.fragment.adapter.addItems(this.response.fragment.items);
    }
}

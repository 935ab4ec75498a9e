package com.meltavex.mobile.android.lbs;

/**
 * On a new query, clears the adapter rows first; then shows fragment.items, which already holds
 * the earlier rows on a load-more, in place of the adapter's rows.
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
        this.response.fragment.adapter.updateItems(this.response.fragment.items);
    }
}

/*
 * Shows the list footer; loadFeeds posts it through runOnUi before it requests the next page.
 */
package com.meltavex.mobile.android.recentPhotos;

class RecentPhotosFragment$3 implements Runnable {
    private RecentPhotosFragment fragment;

    RecentPhotosFragment$3(RecentPhotosFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        this.fragment.showLoadMore(true);
    }
}

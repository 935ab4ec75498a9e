/*
 * Applies a parsed feed page after handleFeedResponse succeeds, posted through runOnUi. Mode 1
 * replaces the list, ends the pull-down state and asks the server to clear the photo count. Mode 2
 * appends, ends the load-more state and leaves the count alone. Any other mode does nothing.
 */
package com.meltavex.mobile.android.recentPhotos;

import com.meltavex.mobile.utils.json.JsonObject;

import java.util.List;

class RecentPhotosFragment$4 implements Runnable {
    private RecentPhotosFragment fragment;
    private List items;
    private JsonObject response;
    private int mode;

    RecentPhotosFragment$4(RecentPhotosFragment fragment, int mode, List items,
            JsonObject response) {
        this.fragment = fragment;
        this.mode = mode;
        this.items = items;
        this.response = response;
    }

    public void run() {
        boolean hasMore;

        if (this.mode == 1) {
            this.fragment.appendFeeds(this.items, this.mode);
            this.fragment.listView.completeRefresh();
            this.fragment.requestPhotoCount();
            // The footer stays visible only when has_more is exactly 1; any other value, e.g. 0,
            // hides it.
            if (this.response.getNum("has_more") == 1L) {
                hasMore = true;
            } else {
                hasMore = false;
            }
            this.fragment.showLoadMore(hasMore);

        } else if (this.mode == 2) {
            this.fragment.appendFeeds(this.items, this.mode);
            this.fragment.listView.completeLoadMore();
            if (this.response.getNum("has_more") == 1L) {
                hasMore = true;
            } else {
                hasMore = false;
            }
            this.fragment.showLoadMore(hasMore);
        }
    }
}

/*
 * Runnable that logs action 10162, resets the header with updateHeader(false) and gives the feed
 * adapter a new empty list, clearing the shown feed.
 */
package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.android.utils.Methods;

import java.util.ArrayList;

class NewsfeedContentFragment$6 implements Runnable {
    private NewsfeedContentFragment fragment;

    NewsfeedContentFragment$6(NewsfeedContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Methods.logAction("10162");
        this.fragment.updateHeader(false);
        this.fragment.feedAdapter.setData(new ArrayList());
    }
}

/*
 * Click listener that calls onTabRefresh for the current tab unless that tab's list gives nothing
 * to refresh. Setting i to 1 blocks the call.
 */
package com.meltavex.mobile.android.news;

import android.view.View;

import com.meltavex.mobile.android.utils.Methods;

class NewsContentFragment$39 implements View.OnClickListener {
    private NewsContentFragment fragment;

    NewsContentFragment$39(NewsContentFragment newsContentFragment) {
        this.fragment = newsContentFragment;
    }

    @Override
    public void onClick(View view) {
        int i = 0;
        int size;
        if (this.fragment.tabType == 0) {
            if (NewsContentFragment.newsVector != null) {
                size = NewsContentFragment.newsVector.size();
            } else {
                size = 0;
            }
            // A shown label blocks without a toast, while a null or empty newsVector blocks and
            // toasts emptyTip.
            if (this.fragment.isLabelShown()) {
                i = 1;
            } else if (NewsContentFragment.newsVector == null || size == 0) {
                i = 1;
                Methods.showToast(this.fragment.emptyTip, false);
            }
        } else if (this.fragment.tabType == 1) {
            if (this.fragment.friendNews != null) {
                size = this.fragment.friendNews.size();
            } else {
                size = 0;
            }
            if (this.fragment.isLabelShown()) {
                i = 1;
            } else if (this.fragment.friendNews == null || size == 0
                    || ((NewsFriendItem) this.fragment.friendNews.get(0)).isFlagged()) {
                // Tab 1 also blocks when the first friendNews item is flagged. The null and size
                // tests come first, so get(0) is never reached on a missing or empty list. Any
                // tabType other than 0 or 1 always refreshes.
                i = 1;
                Methods.showToast(this.fragment.emptyTip, false);
            }
        }
        if (i == 0) {
            this.fragment.onTabRefresh(this.fragment.tabType);
        }
    }
}

/*
 * Runnable that rebuilds the friend list. If the fragment is ready and its label is shown, it
 * calls resetFriendList. It then appends placeholderItem to friendNews, gives that list to
 * requestAdapter and passes true to access$1800.
 */
package com.meltavex.mobile.android.news;

class NewsContentFragment$34 implements Runnable {
    private NewsContentFragment fragment;

    NewsContentFragment$34(NewsContentFragment newsContentFragment) {
        this.fragment = newsContentFragment;
    }

    @Override
    public void run() {
        if (this.fragment.isReady() && this.fragment.isLabelShown()) {
            this.fragment.resetFriendList();
        }
        this.fragment.friendNews.add(this.fragment.placeholderItem);
        this.fragment.requestAdapter.setItems(this.fragment.friendNews);
        NewsContentFragment.access$1800(this.fragment, true);
    }
}

/*
 * Sets refreshing and the wait dialog together in one posted step, so the flag and the dialog
 * never disagree.
 */
package com.meltavex.mobile.android.loginfree;

/**
 * Sets the loading state on the main thread: the wait dialog shows while a page is loading.
 */
class RecommendFriendsFragment$4 implements Runnable {
    final RecommendFriendsFragment fragment;
    final boolean flag;

    RecommendFriendsFragment$4(RecommendFriendsFragment fragment, boolean flag) {
        this.fragment = fragment;
        this.flag = flag;
    }

    @Override
    public void run() {
        fragment.refreshing = flag;
        fragment.toggleWaitDialog(flag);
    }
}

/*
 * Calls toggleWaitDialog with the current refreshing flag, so a load that started before layout
 * gets its dialog once this runs.
 */
package com.meltavex.mobile.android.loginfree;

/**
 * Posted once the content view is laid out: creates the phone-book wait dialog, so that the
 * loading state can show it.
 */
class RecommendFriendsFragment$6 implements Runnable {
    final RecommendFriendsFragment fragment;

    RecommendFriendsFragment$6(RecommendFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.toggleWaitDialog(fragment.refreshing);
    }
}

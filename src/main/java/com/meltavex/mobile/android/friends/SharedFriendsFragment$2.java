/*
 * Show listener for the fragment: each time it fires it calls refreshFriends, which requests data
 * only when the list is empty or refreshing.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.ui.base.BaseFragment$OnShowListener;

class SharedFriendsFragment$2 implements BaseFragment$OnShowListener {
    private SharedFriendsFragment fragment;

    SharedFriendsFragment$2(SharedFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onShow() {
        this.fragment.refreshFriends();
    }
}

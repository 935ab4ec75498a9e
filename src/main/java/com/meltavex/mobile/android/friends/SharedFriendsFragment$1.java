/*
 * Scrolls the fragment's list to its saved scrollIndex and redraws it; it is posted so it runs
 * after createContentView returns.
 */
package com.meltavex.mobile.android.friends;

class SharedFriendsFragment$1 implements Runnable {
    private SharedFriendsFragment fragment;

    SharedFriendsFragment$1(SharedFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.listView.setSelection(this.fragment.scrollIndex);
        this.fragment.listView.invalidate();
    }
}

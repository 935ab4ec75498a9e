/*
 * Empties the search box. setFriendList posts it to the UI thread after every list load, so the
 * field is blank when the new list appears.
 */
package com.meltavex.mobile.android.friends;

class ClearSearchRunnable implements Runnable {
    private AllFriendsContentFragment fragment;

    ClearSearchRunnable(AllFriendsContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.searchEditText.setText("");
    }
}

/*
 * Restores the contact list's scroll position: onCreateView posts it when a saved listPosition
 * exists, and it selects that row and redraws the list.
 */
package com.meltavex.mobile.android.friends;

class FriendsBaseContentFragment$1 implements Runnable {
    private FriendsBaseContentFragment fragment;

    FriendsBaseContentFragment$1(FriendsBaseContentFragment friendsBaseContentFragment) {
        this.fragment = friendsBaseContentFragment;
    }

    @Override
    public void run() {
        // By the time this posted runnable runs, the adapter refresh in onCreateView has already
        // filled the list.
        this.fragment.contactListView.setSelection(this.fragment.listPosition);
        this.fragment.contactListView.invalidate();
    }
}

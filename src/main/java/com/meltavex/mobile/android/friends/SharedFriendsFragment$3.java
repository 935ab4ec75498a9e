/*
 * refreshFriends runs this on the UI thread just before sending its request. When the content view
 * exists, it calls showContent and hides the letter index.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

class SharedFriendsFragment$3 implements Runnable {
    private SharedFriendsFragment fragment;

    SharedFriendsFragment$3(SharedFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.hasContentView()) {
            this.fragment.showContent();
            this.fragment.letterListView.setVisibility(View.INVISIBLE);
        }
    }
}

/*
 * Posted from onViewCreated; it shows the progress bar, but only if the fragment has one.
 */
package com.meltavex.mobile.android.friends;

class BlackListFriendsFragment$3 implements Runnable {
    private BlackListFriendsFragment fragment;

    BlackListFriendsFragment$3(BlackListFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.hasProgressBar()) {
            fragment.showProgressBar();
        }
    }
}

/*
 * Posted by setFooterShown to turn the list's load-more footer on or off on the UI thread, using
 * the flag captured when it was constructed.
 */
package com.meltavex.mobile.android.friends;

class BlackListFriendsFragment$2 implements Runnable {
    private BlackListFriendsFragment fragment;

    private boolean visible;

    BlackListFriendsFragment$2(BlackListFriendsFragment fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (visible) {
            fragment.listView.setShowFooter();
        } else {
            fragment.listView.setHideFooter();
        }

    }
}

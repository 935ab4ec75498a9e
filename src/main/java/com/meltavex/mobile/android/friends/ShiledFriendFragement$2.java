/*
 * Shows or hides the list footer for the state it was built with; setFooterVisible posts it
 * through runOnUiThread.
 */
package com.meltavex.mobile.android.friends;

class ShiledFriendFragement$2 implements Runnable {
    private ShiledFriendFragement fragment;
    private boolean shown;
    ShiledFriendFragement$2(ShiledFriendFragement fragment, boolean shown) {
        this.fragment=fragment;
        this.shown=shown;
    }
    @Override
    public void run() {
            if (shown) {
                fragment.listView.setShowFooter();
            } else {
                fragment.listView.setHideFooter();
            }
        }
}

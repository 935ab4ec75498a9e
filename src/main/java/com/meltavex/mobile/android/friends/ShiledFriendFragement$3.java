/*
 * Posted from onViewCreated to show the fragment's progress bar, but only when it has one.
 */
package com.meltavex.mobile.android.friends;

class ShiledFriendFragement$3 implements Runnable {
    private ShiledFriendFragement fragment;
    ShiledFriendFragement$3(ShiledFriendFragement fragment) {
        this.fragment=fragment;
    }
    @Override
    public void run() {
            if (fragment.hasProgressBar())
                fragment.showProgressBar();
        }
}

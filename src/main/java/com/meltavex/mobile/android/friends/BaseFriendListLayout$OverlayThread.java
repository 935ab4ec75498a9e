/*
 * A Runnable that hides the overlay letter view of the given BaseFriendListLayout by setting it
 * GONE when run.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

class BaseFriendListLayout$OverlayThread implements Runnable {
    private BaseFriendListLayout layout;

    BaseFriendListLayout$OverlayThread(BaseFriendListLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.overlayView.setVisibility(View.GONE);
    }
}

/*
 * Redraws the header on the UI thread after BlogInfoResponse has stored new post fields.
 */
package com.meltavex.mobile.android.blog;

class RefreshHeaderTask implements Runnable {
    private BlogInfoResponse owner;

    RefreshHeaderTask(BlogInfoResponse owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.registerRtPushReceiver();
    }
}

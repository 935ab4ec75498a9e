/*
 * Uses GONE rather than INVISIBLE, so the alternate view also gives up its layout space; since it
 * changes views it must run on the UI thread.
 */
package com.meltavex.mobile.android.newsfeed;

import android.view.View;

/**
 * Shows the primary view and hides the alternate one.
 */
class NewsfeedContentFragment$45 implements Runnable {
    private NewsfeedContentFragment fragment;

    NewsfeedContentFragment$45(NewsfeedContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.primaryView.setVisibility(View.VISIBLE);
        this.fragment.alternateView.setVisibility(View.GONE);
    }
}

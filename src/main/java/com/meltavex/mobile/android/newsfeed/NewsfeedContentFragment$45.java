package com.meltavex.mobile.android.newsfeed;

/**
 * Shows the primary view and hides the alternate one (0 is VISIBLE, 8 is GONE).
 */
class NewsfeedContentFragment$45 implements Runnable {
    private NewsfeedContentFragment fragment;

    NewsfeedContentFragment$45(NewsfeedContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.primaryView.setVisibility(0);
        this.fragment.alternateView.setVisibility(8);
    }
}

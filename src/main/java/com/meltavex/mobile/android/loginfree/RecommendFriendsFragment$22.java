/*
 * Shows loginProgress when show is true; otherwise dismisses it only if it is showing.
 * loginProgress must already exist before this runs.
 */
package com.meltavex.mobile.android.loginfree;

/**
 * Shows or hides the login progress.
 */
class RecommendFriendsFragment$22 implements Runnable {
    final RecommendFriendsFragment fragment;
    final boolean show;

    RecommendFriendsFragment$22(RecommendFriendsFragment fragment, boolean show) {
        this.fragment = fragment;
        this.show = show;
    }

    @Override
    public void run() {
        if (show) {
            fragment.loginProgress.show();
        } else if (fragment.loginProgress.isShowing()) {
            fragment.loginProgress.dismiss();
        }
    }
}

/*
 * Opens loginProgress only when it exists and is not already showing, so posting this twice still
 * gives one dialog.
 */
package com.meltavex.mobile.android.loginfree;

/**
 * Shows the login progress.
 */
class RecommendFriendsFragment$20 implements Runnable {
    final RecommendFriendsFragment fragment;

    RecommendFriendsFragment$20(RecommendFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.loginProgress != null && !fragment.loginProgress.isShowing()) {
            fragment.loginProgress.show();
        }
    }
}

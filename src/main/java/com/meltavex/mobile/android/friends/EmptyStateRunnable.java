/*
 * Posted by loadFriendsFromServer before it sends its request. When the progress bar is showing
 * and no pull refresh is running, it hides the bar, the error view and the letter index; unlike
 * LoadStateRunnable, it leaves a refresh bar untouched.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

class EmptyStateRunnable implements Runnable {
    private AllFriendsContentFragment fragment;
    EmptyStateRunnable(AllFriendsContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isProgressBarShow() && !fragment.isRefreshing) {
            fragment.dismissProgressBar();
            fragment.setErrorVisible(false);
            fragment.letterListView.setVisibility(View.GONE);
        }
    }
}

/*
 * Posted to the UI thread as the friends load begins, it shows the progress bar and hides the
 * error and letter-index views, except during a refresh or a skipNetwork load.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

class SessionFriendFragment$1$1 implements Runnable {
    private SessionFriendFragment$1 task;

    SessionFriendFragment$1$1(SessionFriendFragment$1 task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.fragment.isProgressBarEnabled() && !task.fragment.isRefreshing && !task.skipNetwork) {
            task.fragment.showProgressBar();
            task.fragment.setErrorVisible(false);

            task.fragment.letterListView.setVisibility(View.GONE);
        }
    }
}

/*
 * Runnable that settles the fragment's frame and error messages. When the first flag is set, it
 * picks an error message and hides the footer, and the second flag chooses the retry error over
 * the others. When the first flag is false, error messages are hidden and the three checked flags
 * reset to false.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;

class NewsContentFragment$33 implements Runnable {
    private NewsContentFragment fragment;
    private boolean loaded;
    private boolean empty;

    NewsContentFragment$33(NewsContentFragment newsContentFragment, boolean z, boolean z2) {
        this.fragment = newsContentFragment;
        this.loaded = z;
        this.empty = z2;
    }

    @Override
    public void run() {
        if (this.fragment.tabType == 1 && this.fragment.frame.getChildCount() > 3) {
            // remove from the end so no child beyond the first three is skipped
            for (int i = this.fragment.frame.getChildCount() - 1; i >= 3; i--) {
                this.fragment.frame.removeViewAt(i);
            }
        }
        // In tab 1 the loop above has already cut the frame to three children, so there this holds
        // whenever either flag is set.
        if ((this.loaded || this.empty) && this.fragment.frame.getChildCount() <= 3) {
            this.fragment.showErrorMessage();
        }
        if (this.loaded) {
            if (this.empty) {
                ErrorMessageUtils.showRetryError(true);
            } else if (this.fragment.tabType == 1) {
                ErrorMessageUtils.showNetworkError(true);
            } else {
                ErrorMessageUtils.showDefaultMessage(true);
            }
            this.fragment.setFooterVisible(false);
            return;
        }
        ErrorMessageUtils.setVisible(false);
        this.fragment.allNoticeChecked = false;
        this.fragment.friendsChecked = false;
        this.fragment.birthdayChecked = false;
    }
}

/*
 * Send-button handler for comments: calls syncAtFriends before sending, except when the fragment's
 * contentType is 4, the same case in which the theme removes the @ button.
 */
package com.meltavex.mobile.android.publisher;

import android.view.View;

class CommentPublisherTheme$1 implements
        View.OnClickListener {
    /**
     * theme
     */
    private CommentPublisherTheme theme;

    CommentPublisherTheme$1(CommentPublisherTheme theme) {
        this.theme = theme;
    }

    public void onClick(View v) {
        if (theme.inputFragment.contentType != 4) {
            theme.inputFragment.syncAtFriends();
        }
        theme.inputFragment.onSendClick();
    }
}

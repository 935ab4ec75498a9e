/*
 * Send-button handler for check-in input: it calls syncAtFriends to sync the mentioned friends
 * before calling onSendClick.
 */
package com.meltavex.mobile.android.publisher;

import android.view.View;

class CheckInPublisherTheme$1 implements
        View.OnClickListener {
    /**
     * theme
     */
    private CheckInPublisherTheme theme;

    CheckInPublisherTheme$1(CheckInPublisherTheme theme) {
        this.theme = theme;
    }

    public void onClick(View v) {
        theme.inputFragment.syncAtFriends();
        theme.inputFragment.onSendClick();
    }
}

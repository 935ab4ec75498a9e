/*
 * Send listener for the status theme: it calls syncAtFriends, then publishNow, on the fragment
 * stored by apply, so apply must run first.
 */
package com.meltavex.mobile.android.publisher;

import android.view.View;

class StatusPublisherTheme$1 implements View.OnClickListener {

    private StatusPublisherTheme theme;

   StatusPublisherTheme$1(StatusPublisherTheme theme) {
       this.theme = theme;
    }

    @Override
    public void onClick(View v) {
        theme.fragment.syncAtFriends();
        theme.fragment.publishNow();
    }
}

/*
 * Send listener for the share status theme: it calls syncAtFriends, then publishNow, on the
 * fragment stored by apply.
 */
package com.meltavex.mobile.android.publisher;

import android.view.View;

class ShareStatusTheme$1 implements View.OnClickListener {

    private ShareStatusTheme theme;

   ShareStatusTheme$1(ShareStatusTheme theme) {
       this.theme = theme;
    }

    @Override
    public void onClick(View v) {
        theme.fragment.syncAtFriends();
        theme.fragment.publishNow();
    }
}

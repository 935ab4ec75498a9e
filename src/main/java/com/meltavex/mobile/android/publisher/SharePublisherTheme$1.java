/*
 * Send listener for the share theme: it calls syncAtFriends unless the stored fragment's
 * contentType is 4, then calls onSendClick in every case.
 */
package com.meltavex.mobile.android.publisher;

import android.view.View;

class SharePublisherTheme$1 implements View.OnClickListener {

    private SharePublisherTheme theme;

   SharePublisherTheme$1(SharePublisherTheme theme) {
       this.theme = theme;
    }

    @Override
    public void onClick(View v) {
        if(theme.fragment.contentType != 4){
            theme.fragment.syncAtFriends();
        }
        theme.fragment.onSendClick();
    }
}

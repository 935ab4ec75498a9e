/*
 * Handler that cancels the DialogInterface it was built with when it receives a message whose what
 * is 1; any other message goes only to the base Handler.
 */
package com.meltavex.mobile.android.loginfree;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

class RecommendFriendsFragment$13$1$1 extends Handler {
    private DialogInterface dialog;
    
    RecommendFriendsFragment$13$1$1(RecommendFriendsFragment$13$1 listener, DialogInterface dialog) {
        super();
        this.dialog = dialog;
    }
    
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                dialog.cancel();
                break;
        }
    }
}

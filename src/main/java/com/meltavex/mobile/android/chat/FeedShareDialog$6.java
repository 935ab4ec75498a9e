/*
 * Wraps the create-room Iq and its response action, and watches the message's status changes.
 * Status values 3 and 5 post a runnable that hides loading and shows a network error toast; every
 * other value is ignored.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.network.talk.ResponsableNodeMessage;
import com.meltavex.mobile.android.network.talk.ResponseActionHandler;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;

class FeedShareDialog$6 extends ResponsableNodeMessage {
    FeedShareDialog$6(FeedShareDialog dialog, Iq node, ResponseActionHandler actionHandler) {
        super(node, actionHandler);
        this.dialog = dialog;
    }

    final FeedShareDialog dialog;

    @Override
    public void onStatusChanged(int status) {
        switch (status) {
            case 3:
            case 5:
                this.dialog.sizeHandler.post(new FeedShareDialog$6$1(this));
                break;
        }
    }
}

/*
 * Runs on the dialog's handler when room creation returns an error. It logs the event, hides the
 * loading overlay and shows the response's error message as a toast.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;
import com.meltavex.mobile.android.utils.Methods;

class FeedShareDialog$5$2 implements Runnable {
    FeedShareDialog$5$2(FeedShareDialog$5 roomAction, Iq iq) {
        this.roomAction = roomAction;
        this.responseIq = iq;
    }

    private FeedShareDialog$5 roomAction;
    private Iq responseIq;

    @Override
    public void run() {
        Methods.recordEventPair(null, "feedshare", "onReceiveErrorNode create room");
        this.roomAction.dialog.hideLoading();
        Methods.showToast(this.responseIq.getErrorMsg(), true);
    }
}

/*
 * Room-creation action for the selected contacts. A success node is routed to handleResponse and
 * an error node to handleSuccess. Both paths only post runnables to the dialog's sizeHandler, so
 * the UI work runs on that handler's thread rather than the network callback thread.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.network.talk.actions.action.responsable.CreateRoom;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;

import java.util.ArrayList;

class FeedShareDialog$5 extends CreateRoom {
    FeedShareDialog$5(FeedShareDialog dialog, ArrayList contacts) {
        super(contacts);
        this.dialog = dialog;
    }

    /**
     * Package-visible so the posted runnables can reach the dialog.
     */
    final FeedShareDialog dialog;

    /**
     * Despite its name, this handles the error response: it posts the error runnable.
     */
    private void handleSuccess(Iq responseIq) {
        this.dialog.sizeHandler.post(new FeedShareDialog$5$2(this, responseIq));
    }

    @Override
    public final void handleResponse(Iq responseIq) {
        super.handleResponse(responseIq);
        // room is read after super.handleResponse, which fills it in.
        Room room = this.room;
        this.dialog.sizeHandler.post(new FeedShareDialog$5$1(this, room));
    }

    @Override
    public final void onError(XMPPNode xmppnode) {
        // Both callbacks cast the incoming node to Iq.
        handleSuccess((Iq) xmppnode);
    }

    @Override
    public final void onSuccess(XMPPNode xmppnode) {
        handleResponse((Iq) xmppnode);
    }
}

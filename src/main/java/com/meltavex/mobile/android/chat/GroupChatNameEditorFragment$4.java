/*
 * Outgoing set-name message carrying the request node and its reply handler. It watches the status
 * codes reported for the message. For codes 3 and 5 it posts the runnable that shows the
 * operation-failed toast; every other code is ignored here, and replies are left to the handler.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.network.talk.ResponsableNodeMessage;
import com.meltavex.mobile.android.network.talk.ResponseActionHandler;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;

class GroupChatNameEditorFragment$4 extends ResponsableNodeMessage {
    final GroupChatNameEditorFragment fragment;

    GroupChatNameEditorFragment$4(final GroupChatNameEditorFragment fragment, final Iq iq, final ResponseActionHandler responseActionHandler) {
        super(iq, responseActionHandler);
        this.fragment = fragment;
    }

    @Override
    public void onStatusChanged(final int n) {
        switch (n) {
            case 3:
            case 5: {
                RenrenApplication.getMainHandler().post(new GroupChatNameEditorFragment$4$1(this));
                break;
            }
        }
    }
}

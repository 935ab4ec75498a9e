package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.QueryRoomInfo;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;

/**
 * Reply handler for the room info query. onError passes to base handling and toasts the reply's
 * error text; onSuccess only runs base matching. The grid refresh comes from ReloadNodeMessage.
 */
class ChatSettingFragment$4 extends QueryRoomInfo
{
    private ChatSettingFragment fragment;

    ChatSettingFragment$4(final ChatSettingFragment fragment) {
        super();
    }

    private void onQueryResponse(final Iq iq) {
        super.onError(iq);
        RenrenApplication.getMainHandler().post(new ChatSettingFragment$4$1(this, iq));
    }

    @Override
    public final void isMatchingResponse(final Iq iq) {
        super.isMatchingResponse(iq);
    }

    @Override
    public final void onError(final XMPPNode xmppNode) {
        final Iq iq = (Iq)xmppNode;
        super.onError(iq);
        RenrenApplication.getMainHandler().post(new ChatSettingFragment$4$1(this, iq));
    }

    @Override
    public final void onSuccess(final XMPPNode xmppNode) {
        super.isMatchingResponse((Iq)xmppNode);
    }
}

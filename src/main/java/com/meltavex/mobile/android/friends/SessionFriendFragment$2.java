package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.network.talk.actions.action.responsable.QueryRoomInfo;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;

/**
 * Room-info handler that treats an error as a normal response.
 */
final class SessionFriendFragment$2 extends QueryRoomInfo {
    private void handleIqResponse(Iq iq) {
        super.isMatchingResponse(iq);
    }

    @Override
    public final void isMatchingResponse(
            Iq response) {
        super.isMatchingResponse(response);
    }

    @Override
    public final void onError(XMPPNode error) {
        super.isMatchingResponse((Iq) error);
    }
}

package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.network.talk.actions.action.responsable.QueryRoomInfo;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;

/**
 * Room-info handler: a good reply stores the room's details; an error reply changes nothing.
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
}

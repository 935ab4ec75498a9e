/*
 * Sends the room-info query that requestRoomInfo builds, together with its QueryRoomInfo handler,
 * and does nothing on any status change.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.network.talk.ResponsableNodeMessage;
import com.meltavex.mobile.android.network.talk.ResponseActionHandler;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;

final class SessionFriendFragment$3 extends ResponsableNodeMessage {

    SessionFriendFragment$3(Iq iq,
            ResponseActionHandler handler) {
        super(iq, handler);
    }

    @Override
    public final void onStatusChanged(int status) {
    }
}

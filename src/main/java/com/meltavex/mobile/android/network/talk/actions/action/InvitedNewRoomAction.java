package com.meltavex.mobile.android.network.talk.actions.action;

import com.meltavex.mobile.android.network.talk.Action;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Presence;

/**
 * The user was invited into a room: the room is stored (a new one then asks the server for its
 * name and members) and its session updated.
 */
public class InvitedNewRoomAction extends Action {
    public InvitedNewRoomAction() {
        super(Presence.class);
    }

    @Override
    public void handle(XMPPNode node) {
        processRoomInvite((Presence) node);
    }

    public void processRoomInvite(Presence presence) {
        String roomId = presence.from.split("[@]")[0];
        String roomName = presence.x.info != null ? presence.x.info.name : null;
        Room room = Room.getRoom(roomId, roomName != null ? roomName : roomId);
        room.isValid = true;
        room.save();
    }

    @Override
    public final boolean matches(XMPPNode node) {
        Presence presence = (Presence) node;
        return presence.x != null && "http://muc.talk.meltavex.com/user".equals(presence.x.xmlns)
                && !presence.x.items.isEmpty() && "invite".equals(presence.x.items.get(0).type);
    }
}

package com.meltavex.mobile.android.network.talk.actions.action;

import com.meltavex.mobile.android.network.talk.Action;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Presence;

/**
 * The server tells a room's new name: the stored room and its session take it.
 */
public class NotifyRoomInfoAction extends Action {
    public NotifyRoomInfoAction() {
        super(Presence.class);
    }

    @Override
    public void handle(XMPPNode node) {
        handleRoomInfo((Presence) node);
    }

    public void handleRoomInfo(Presence presence) {
        String roomId = presence.from.split("[@]")[0];
        Room room = Room.load(Room.class, "room_id = ?", roomId);
        if (room != null && presence.x.info.name != null) {
            room.roomName = presence.x.info.name;
            room.save();
        }
    }

    @Override
    public final boolean matches(XMPPNode node) {
        Presence presence = (Presence) node;
        return presence.x != null && "http://muc.talk.meltavex.com/user".equals(presence.x.xmlns)
                && presence.x.info != null && (presence.x.items.isEmpty() || "info".equals(presence.x.items.get(0).type));
    }
}

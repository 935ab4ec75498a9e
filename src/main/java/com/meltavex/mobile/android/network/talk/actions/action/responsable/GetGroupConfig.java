/*
 * Fetches a room's configuration from the group chat server and writes it into the stored Room.
 * The request is a get Iq addressed to the room. A success reply is matched to it by id. Its query
 * fields are then copied onto the Room row loaded by id, or onto a new Room.
 */
package com.meltavex.mobile.android.network.talk.actions.action.responsable;

import android.text.TextUtils;

import com.meltavex.mobile.android.network.talk.db.CommonGroupFlag;
import com.meltavex.mobile.android.network.talk.db.RoomType;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;
import com.meltavex.mobile.android.network.talk.xmpp.node.Query;


public class GetGroupConfig extends BaseIqResponseActionHandler {


    public static Iq buildGetConfigIq(String s) {
        Iq iq = new Iq();
        iq.to = String.format("%s@%s", s, "muc.talk.chatapp.example");
        iq.type = "get";
        iq.query = new Query();
        iq.query.xmlns = "http://muc.talk.chatapp.example/config";
        return iq;
    }

    private static void handleResponse(Iq iq) {
        String roomId = iq.query.id.getValue();
        Room room = (Room) Model.load(com.meltavex.mobile.android.network.talk.db.module.Room.class,
                "room_id = ?", roomId);
        if (room == null) {
            room = new Room();
            room.roomId = roomId;
            room.needUpdate = false;
        }
        room.roomName = iq.query.name.getValue();
        room.commonGroup = ("1".equals(iq.query.relationTypeNode.getValue())) ? CommonGroupFlag.COMMON
                : CommonGroupFlag.UNCOMMON;
        room.roomType = "100".equals(iq.query.typeNode.getValue()) ? RoomType.FRESH_MAN_GROUP
                : RoomType.DISCUESSION_GROUP;
        if (TextUtils.isEmpty(room.groupHeadUrl)) {
            room.groupHeadUrl = iq.query.headUrl.getValue();
        }
        room.save();
    }

    /**
     * Same work as handleResponse: a success reply updates the stored room. Keep both copies in
     * step.
     */
    @Override
    public final void onSuccess(XMPPNode xmppnode) {
		Iq iq = (Iq)xmppnode;
		String roomId = iq.query.id.getValue();
		Room room = (Room) Model.load(com.meltavex.mobile.android.network.talk.db.module.Room.class,
				"room_id = ?", roomId);
		// A room not yet stored is created here with needUpdate set to false. A room already
		// stored keeps its own needUpdate value.
		if (room == null) {
			room = new Room();
			room.roomId = roomId;
			room.needUpdate = false;
		}
		room.roomName = iq.query.name.getValue();
		// Only "1" marks the room as common; any other text makes it uncommon.
		room.commonGroup = ("1".equals(iq.query.relationTypeNode.getValue())) ? CommonGroupFlag.COMMON
				: CommonGroupFlag.UNCOMMON;
		// Only type "100" gives FRESH_MAN_GROUP; every other type is stored as DISCUESSION_GROUP.
		room.roomType = "100".equals(iq.query.typeNode.getValue()) ? RoomType.FRESH_MAN_GROUP
				: RoomType.DISCUESSION_GROUP;
		// A head URL that is already stored is kept. The reply's URL fills it only when the local
		// one is empty or null.
		if (TextUtils.isEmpty(room.groupHeadUrl)) {
			room.groupHeadUrl = iq.query.headUrl.getValue();
		}
		room.save();
    }
}

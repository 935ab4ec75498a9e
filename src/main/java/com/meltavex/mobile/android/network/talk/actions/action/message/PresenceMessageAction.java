package com.meltavex.mobile.android.network.talk.actions.action.message;

import com.meltavex.mobile.android.network.talk.Action;
import com.meltavex.mobile.android.network.talk.db.MessageDirection;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.MessageStatus;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Presence;

public abstract class PresenceMessageAction extends Action {
	public PresenceMessageAction() {
		super(Presence.class);
	}

	public abstract void onInfoMessage(MessageHistory history);

	/**
	 * Only room presences with an info child match; the host check is a substring test on from.
	 */
	private static boolean isRoomInfoPresence(Presence p) {
		return p.from.contains("muc.talk.example") && p.x.info != null;
	}

	private void saveInfoFromPresence(Presence p) {
		MessageHistory history = new MessageHistory();
		String fid = p.getFromId();

		// Room.getRoom's result is dereferenced below without a null check.
		Room room = Room.getRoom(fid, null);

		history.source = MessageSource.GROUP;
		history.status = MessageStatus.SEND_SUCCESS;
		history.direction = MessageDirection.RECV_FROM_SERVER;
		// Like error infos, it takes the room's current local max msgkey; fid must be numeric.
		history.msgKey = BaseSendAction.roomMsgInfo
				.getMaxMsgId(Long.parseLong(fid));
		history.sessionId = fid;
		history.room = room;
		history.fname = room.roomName;
		history.type = MessageType.INFO;
		history.data0 = p.x.info.description;

		history.save();

		onInfoMessage(history);
	}

	@Override
	public final boolean matches(XMPPNode node) {
		Presence p = (Presence) node;
		return isRoomInfoPresence(p);
	}

	@Override
	public final void handle(XMPPNode node) {
		Presence p = (Presence) node;
		saveInfoFromPresence(p);
	}

}

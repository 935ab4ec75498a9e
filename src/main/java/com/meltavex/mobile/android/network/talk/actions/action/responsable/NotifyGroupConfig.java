/*
 * Sends a change to one room setting, either its name or its common-group flag. On success it
 * copies the value that was sent into the Room given to the constructor.
 */
package com.meltavex.mobile.android.network.talk.actions.action.responsable;

import com.meltavex.mobile.android.network.talk.db.CommonGroupFlag;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;
import com.meltavex.mobile.android.network.talk.xmpp.node.Query;

public abstract class NotifyGroupConfig extends BaseIqResponseActionHandler {
	private Room room;

	public NotifyGroupConfig(Room room) {
        this.room = room;
	}

	public static Iq buildSetCommonGroupIq(String s, CommonGroupFlag commongroupflag) {
		Iq iq = new Iq();
		iq.to = String.format("%s@%s", s, "muc.talk.chatapp.example");
		iq.type = "set";
		iq.query = new Query();
		iq.query.xmlns = "http://muc.talk.chatapp.example/config";
		iq.query.relationTypeNode = new XMPPNode("relationtype");
		XMPPNode xmppnode = iq.query.relationTypeNode;
		String s1;
		// COMMON is sent as "1"; UNCOMMON and any other value, null included, is sent as "0".
		if(commongroupflag == CommonGroupFlag.COMMON)
			s1 = "1";
		else
			s1 = "0";
		xmppnode.setValue(s1);
		return iq;

    }

	public static Iq buildSetNameIq(String s, String s1) {
		Iq iq = new Iq();
		iq.to = String.format("%s@%s", s, "muc.talk.chatapp.example");
		iq.type = "set";
		iq.query = new Query();
		iq.query.xmlns = "http://muc.talk.chatapp.example/config";
		// Only the name node is set, so handleResponse takes its name branch for this request.
		iq.query.name = new XMPPNode("name");
		iq.query.name.setValue(s1);
		return iq;
	}

	public void handleResponse(Iq iq) {
		// The branch is chosen from the request that was sent, not from the reply. The name
		// is read from the request as well.
		if (((Iq)node).query.name != null) {
			// When the request carries both nodes, only the name is saved, since the name is
			// checked first.
			room.roomName = ((Iq)node).query.name.getValue();
			room.save();
		} else if (((Iq)node).query.relationTypeNode != null) {
			// This reverses the builder's mapping: "0" gives UNCOMMON and any other text gives
			// COMMON.
			room.commonGroup = ("0".equals(((Iq)node).query.relationTypeNode.getValue())) ? CommonGroupFlag.UNCOMMON
					: CommonGroupFlag.COMMON;
			room.save();
		}
	}

	@Override
	public void onSuccess(XMPPNode xmppnode) {
		handleResponse((Iq) xmppnode);
	}

}

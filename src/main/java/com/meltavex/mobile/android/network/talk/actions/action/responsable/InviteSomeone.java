/*
 * Invites users into a room and, on success, links the matching contacts to that room locally.
 * buildInviteIq sends ids from its own list of strings, while handleResponse uses the Room and
 * Contact list given to the constructor. The local links therefore follow the constructor's list,
 * whatever ids were sent.
 */
package com.meltavex.mobile.android.network.talk.actions.action.responsable;

import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.module.RoomContactRelation;
import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;
import com.meltavex.mobile.android.network.talk.xmpp.node.Query;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class InviteSomeone extends BaseIqResponseActionHandler {
	
	private Room room;
	private ArrayList contacts;
	
	public InviteSomeone(Room room, ArrayList contacts) {
		this.room = room;
		this.contacts = contacts;
	}

	public static Iq buildInviteIq(String roomid, ArrayList arraylist) {
		Iq iq = new Iq();
		iq.to = String.format("%s@%s", roomid, "muc.talk.chatapp.example");
		iq.query = new Query();
		iq.query.xmlns = "http://muc.talk.chatapp.example/invite";
		// Each id string becomes one member node placed directly under the query.
		for (Iterator iterator = arraylist.iterator(); iterator.hasNext();) {
			String s1 = (String) iterator.next();
			XMPPNode xmppnode = new XMPPNode("member");
			xmppnode.setValue(s1);
			iq.query.members.add(xmppnode);
		}

		return iq;
	}

    /**
     * The reply's content is not read; one relation is built for each constructor contact.
     */
    public void handleResponse(Iq iq) {
        ArrayList arraylist = new ArrayList();
        for (Iterator iterator = contacts.iterator(); iterator.hasNext();) {
            Contact contact = (Contact) iterator.next();
            RoomContactRelation roomcontactrelation = new RoomContactRelation();
            roomcontactrelation.contact = contact;
            roomcontactrelation.room = room;
            arraylist.add(roomcontactrelation);
        }

        // All new links are saved in one transactionSave call, and then Room.updateSession is
        // given the room.
        Model.transactionSave(arraylist);
        Room.updateSession(room);
    }

	@Override
	public void onSuccess(XMPPNode xmppnode1) {
		handleResponse((Iq)xmppnode1);
	}



}

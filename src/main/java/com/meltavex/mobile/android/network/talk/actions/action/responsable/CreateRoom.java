/*
 * Asks the server to create a group room with chosen contacts. On success it stores the room, its
 * owner and its member links locally. handleResponse links the contacts given to the constructor,
 * not any contacts named in the reply.
 */
package com.meltavex.mobile.android.network.talk.actions.action.responsable;

import android.text.TextUtils;

import com.meltavex.mobile.android.network.talk.TalkManager;
import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.module.RoomContactRelation;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;
import com.meltavex.mobile.android.network.talk.xmpp.node.Item;
import com.meltavex.mobile.android.network.talk.xmpp.node.Query;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class CreateRoom extends BaseIqResponseActionHandler {

    public Room room;
    private ArrayList members;

    public CreateRoom(ArrayList arraylist){
        members = arraylist;
    }

    /**
     * The list must hold Contact objects. Each one becomes a member node holding its userId, and
     * all of them sit inside a single item. No recipient is set on the Iq.
     */
    public static Iq buildCreateRoomIq(ArrayList arraylist) {
        Iq iq = new Iq();
        iq.type = "set";
        iq.query = new Query();
        iq.query.xmlns = "http://muc.talk.chatapp.example/create";
        Item item = new Item();
        iq.query.items.add(item);
        for(Iterator iterator = arraylist.iterator(); iterator.hasNext();) {
            Contact contact = (Contact)iterator.next();
            XMPPNode xmppnode = new XMPPNode("member");
            xmppnode.setValue(contact.userId);
            item.members.add(xmppnode);
        }

        return iq;
    }

    public final Room getRoom() {
        return room;
    }

    public void handleResponse(Iq iq) {
        String s = ((Item)iq.query.items.get(0)).name;
        String s1 = iq.from.split("[@]")[0];
        assert !TextUtils.isEmpty(s);
        assert !TextUtils.isEmpty(s1);
        // The current user is stored as the room owner and, after the members, is also linked to
        // the room as a member.
        Contact contact = Contact.getContact(String.valueOf(TalkManager.INSTANCE.getUserId()), TalkManager.INSTANCE.getUserName(), null);
        room = Room.getRoom(s1, s);
        room.roomOwner = contact;
        room.save();
        RoomContactRelation roomcontactrelation;
        // save() sits in the loop's update clause, so it runs after each body and every relation
        // that is built gets saved.
        for(Iterator iterator = members.iterator(); iterator.hasNext(); roomcontactrelation.save()) {
            Contact contact1 = (Contact)iterator.next();
            roomcontactrelation = new RoomContactRelation();
            roomcontactrelation.room = room;
            roomcontactrelation.contact = contact1;
        }

        RoomContactRelation roomcontactrelation1 = new RoomContactRelation();
        roomcontactrelation1.room = room;
        roomcontactrelation1.contact = contact;
        roomcontactrelation1.save();
    }

    @Override
    public void onSuccess(XMPPNode xmppnode1) {
        handleResponse((Iq)xmppnode1);
    }

}

/*
 * Removes users from a room on the server and, on success, deletes their local room links. The
 * constructor's id list drives the cleanup. buildKickIq takes its own list, and the reply's
 * content is not read.
 */
package com.meltavex.mobile.android.network.talk.actions.action.responsable;

import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.module.RoomContactRelation;
import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.db.orm.query.Delete;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;
import com.meltavex.mobile.android.network.talk.xmpp.node.Item;
import com.meltavex.mobile.android.network.talk.xmpp.node.Query;

import java.util.Iterator;
import java.util.List;


public class KickSomeone extends BaseIqResponseActionHandler {
    private Room room;
    private List userIds;

    public KickSomeone(Room room, List userIds) {
        this.room = room;
        this.userIds = userIds;
    }

    public static Iq buildKickIq(final String roomId, final List userIds) {
        Iq iq = new Iq();
        iq.to = String.format("%s@%s", roomId, "muc.talk.chatapp.example");
        iq.type = "set";
        iq.query = new Query();
        iq.query.xmlns = "http://muc.talk.chatapp.example/kick";
        // Each id becomes its own item with only uid set, so kicking two users sends two items.
        for (Iterator iterator = userIds.iterator(); iterator.hasNext();) {
            String s = (String) iterator.next();
            Item item = new Item();
            item.uid = s;
            iq.query.items.add(item);
        }
        return iq;
    }

    public void handleResponse(Iq iq) {
        for (Iterator iterator = userIds.iterator(); iterator.hasNext();) {
            String s = (String) iterator.next();
            // Ids with no stored contact are skipped. For a known contact, every relation row
            // tying it to this room is deleted, so duplicate rows are removed together.
            Contact contact = (Contact) Model.load(Contact.class, "userid=?", s);
            if (contact != null) {
                new Delete().from(RoomContactRelation.class).where("room=? and contact=?", new Object[] {
                        room, contact }).execute();
            }
        }
    }

    @Override
    public void onSuccess(XMPPNode xmppnode) {
        handleResponse((Iq)xmppnode);
    }
}

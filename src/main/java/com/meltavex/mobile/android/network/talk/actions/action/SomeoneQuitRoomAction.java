package com.meltavex.mobile.android.network.talk.actions.action;

import com.meltavex.mobile.android.network.talk.Action;
import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.module.RoomContactRelation;
import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.db.orm.query.Delete;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Presence;

public class SomeoneQuitRoomAction extends Action
{
    public SomeoneQuitRoomAction()
    {
        super(Presence.class);
    }
    
    @Override
    public void handle(XMPPNode node)
    {
        Presence presence = (Presence)node;
        handleQuit(presence);
    }
    
    public void handleQuit(Presence message)
    {
        String roomId = message.from.split("[@]")[0];
        Room room = (Room) Model.load(Room.class, "room_id=?", roomId);
        if (room != null)
        {
            String userId = message.from.split("[/]")[1];
            Contact contact = (Contact) Model.load(Contact.class, "userid=?", userId);
            if(contact !=null)
            {
                new Delete().from(RoomContactRelation.class).where("room = ? and contact = ?",
                        room,
                        contact).execute();
                Room.updateSession(room);
            }
        }
    }

    
    private static boolean isQuitMessage(Presence message)
    {
        return "http://muc.talk.meltavex.com/user".equals(message.x.xmlns) && "out".equals(message.x.items.get(0).type);
    }
    
    @Override
    public final boolean matches(XMPPNode node) {
        return isQuitMessage((Presence)node);
    }
}

/*
 * Requests the member list of one chat room and, on reply, updates or creates the local room row
 * and rebuilds its member links. The room id is the part of the reply's from address before '@'.
 * The room is saved before any link is written because each link references it. Old links are
 * deleted and new ones inserted inside one transaction, and Room.updateSession runs once that
 * transaction has ended.
 */
package com.meltavex.mobile.android.network.talk.actions.action.responsable;

import android.text.TextUtils;

import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.module.RoomContactRelation;
import com.meltavex.mobile.android.network.talk.db.orm.ActiveAndroid;
import com.meltavex.mobile.android.network.talk.db.orm.query.Delete;
import com.meltavex.mobile.android.network.talk.db.orm.query.Select;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;
import com.meltavex.mobile.android.network.talk.xmpp.node.Item;
import com.meltavex.mobile.android.network.talk.xmpp.node.Query;

public class QueryRoomInfo extends BaseIqResponseActionHandler {

	public static Iq buildRoomInfoRequest(String roomId){
		Iq iq = new Iq();
		iq.to = String.format("%s@%s", roomId, "muc.talk.social.example");
		iq.type="get";
		iq.query = new Query();
		iq.query.xmlns = "http://muc.talk.social.example/items";
		return iq;
	}
	
	private Room currentRoom;
	public void isMatchingResponse(Iq iq) {
            String[] tmp = iq.from.split("[@]");
            String roomId = tmp[0];
            Room room = new Select().from(Room.class).where("room_id=?", roomId).executeSingle();
            // A room not yet stored locally is created here with needUpdate set to false.
            if (room == null) {
                room = new Room();
                room.roomId = roomId;
                room.needUpdate = false;
            }
            // The reply must carry a name node; without one this line throws before anything is
            // saved.
            room.roomName = iq.query.name.getValue();
            // The owner is replaced only when the reply names a non-empty creator; otherwise the
            // stored owner is kept.
            if(iq.query.creator != null && !TextUtils.isEmpty(iq.query.creator.getValue())){
                room.roomOwner = Contact.getContactIfNull(iq.query.creator.getValue());
            }
            
            room.save();
            
            try {
                ActiveAndroid.beginTransaction();
                // Delete and reinsert share one transaction, so if any insert throws, the previous
                // member set is restored instead of being left half rebuilt.
                new Delete().from(RoomContactRelation.class).where("room=?", room).execute();
                for (Item item : iq.query.items) {
                    Contact u=Contact.getContact(item.uid, item.name, item.portrait);
                    RoomContactRelation rr=new RoomContactRelation();
                    rr.room=room;
                    rr.contact=u;
                    rr.save();
                }
                
                
                ActiveAndroid.setTransactionSuccessful();                
            } finally {
                // Runs even when the loop throws; if setTransactionSuccessful was never reached,
                // ending the transaction discards the changes.
                ActiveAndroid.endTransaction();
            }
            
            Room.updateSession(room);
	}

	@Override
	public void onSuccess(XMPPNode errorNode) {
		isMatchingResponse((Iq) errorNode);
	}
}

/*
 * Fetches the full group list and reconciles the local room table with it. Every room is first
 * marked invalid, and each room in the reply is marked valid again and saved. Rooms left invalid
 * are then cleaned up. Invalid discussion groups lose their member links, group messages, sessions
 * and finally their room row. Invalid rooms of other types keep their rows but are marked not
 * joined.
 */
package com.meltavex.mobile.android.network.talk.actions.action.responsable;

import com.meltavex.mobile.android.network.talk.db.CommonGroupFlag;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.RoomType;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.module.RoomContactRelation;
import com.meltavex.mobile.android.network.talk.db.module.Session;
import com.meltavex.mobile.android.network.talk.db.orm.query.Delete;
import com.meltavex.mobile.android.network.talk.db.orm.query.Update;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;
import com.meltavex.mobile.android.network.talk.xmpp.node.Item;
import com.meltavex.mobile.android.network.talk.xmpp.node.Query;

public abstract class QueryGroupList extends BaseIqResponseActionHandler {
	public static Iq buildGroupListRequest(){
		Iq iq = new Iq();
		iq.type="get";
		iq.query = new Query();
		iq.query.xmlns ="http://muc.talk.social.example/grouplist";
		return iq;
	}
	public void isMatchingResponse(Iq iq) {
		// Marking all rooms invalid up front means any room absent from the reply stays invalid
		// and is caught by the cleanup below.
		new Update(Room.class).set("valid = ?", false).execute();
		for (Item item : iq.query.items) {
			Room room=Room.getRoom(item.id, item.name);
			room.isValid=true;
	    	room.commonGroup="1".equals(item.relationType) ?  CommonGroupFlag.COMMON : CommonGroupFlag.UNCOMMON;
	    	// roomType is not read from the reply here, so this test uses whatever type
	    	// Room.getRoom returned for the room.
	    	if(room.roomType!=RoomType.DISCUESSION_GROUP){
	    		room.lbsgroupHasJoined=true;
	    	}
	    	
	    	room.save();
		}
		// The relation, history and session deletes find their rows through subqueries on the room
		// table, so they must run before the room rows are deleted on the last line.
		new Delete().from(RoomContactRelation.class).where("room in (select Id from room where valid = ? and room_type = ?)", false, RoomType.DISCUESSION_GROUP).execute();
		new Delete().from(MessageHistory.class).where("to_id in (select room_id from room where valid = ? and room_type = ?) and msg_source = ?", false, RoomType.DISCUESSION_GROUP, MessageSource.GROUP).execute();
    	new Delete().from(Session.class).where("sid in (select room_id from room where valid = ?and room_type = ?) and source = ?", false, RoomType.DISCUESSION_GROUP, MessageSource.GROUP).execute();
    	// Invalid rooms that are not discussion groups stay in the table and only have
    	// lbsgroup_has_joined cleared.
    	new Update(Room.class).set("lbsgroup_has_joined = ?", false).where("valid = ? and room_type <> ?", false, RoomType.DISCUESSION_GROUP).execute();
    	new Delete().from(Room.class).where("valid = ? and room_type = ?", false, RoomType.DISCUESSION_GROUP).execute();
	}
	@Override
	public void onSuccess(XMPPNode errorNode) {
		isMatchingResponse((Iq)errorNode);
	}

}

/*
 * Requests the group list filtered to relation type 1 and types 1 and 100. On success, each
 * returned item is turned into a room that is marked valid and stored with its common-group flag
 * and room type. Unlike QueryGroupList, nothing is invalidated or deleted first, so rooms missing
 * from the reply keep their stored state.
 */
package com.meltavex.mobile.android.network.talk.actions.action.responsable;

import com.meltavex.mobile.android.network.talk.db.CommonGroupFlag;
import com.meltavex.mobile.android.network.talk.db.RoomType;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;
import com.meltavex.mobile.android.network.talk.xmpp.node.Item;
import com.meltavex.mobile.android.network.talk.xmpp.node.Query;

public abstract class QueryCommonGroup extends BaseIqResponseActionHandler {
	public static Iq buildCommonGroupRequest(){
		Iq iq = new Iq();
		iq.type="get";
		iq.query = new Query();
		iq.query.xmlns ="http://muc.talk.social.example/grouplist";
		//relationType=1表示common group,type=100表示新人组
		iq.query.relationTypeAttr="1";
		iq.query.type="1,100";
		return iq;
	}
	public void isMatchingResponse(Iq iq) {
		for (Item item : iq.query.items) {
			Room room=Room.getRoom(item.id, item.name);
			room.isValid=true;
	    	room.commonGroup="1".equals(item.relationType) ?  CommonGroupFlag.COMMON : CommonGroupFlag.UNCOMMON;
	    	// Only type "100" maps to the fresh-man group; any other value, for example "1", gives
	    	// DISCUESSION_GROUP.
	    	room.roomType="100".equals(item.type) ? RoomType.FRESH_MAN_GROUP : RoomType.DISCUESSION_GROUP;
	    	// Non-discussion rooms are marked joined here, while a discussion room keeps whatever
	    	// joined flag it already had.
	    	if(room.roomType!=RoomType.DISCUESSION_GROUP){
	    		room.lbsgroupHasJoined=true;
	    	}
	    	room.save();
		}
	}
	@Override
	public void onSuccess(XMPPNode errorNode) {
		// The node is cast to Iq without a check, so this handler must only receive Iq replies.
		isMatchingResponse((Iq)errorNode);
	}

}

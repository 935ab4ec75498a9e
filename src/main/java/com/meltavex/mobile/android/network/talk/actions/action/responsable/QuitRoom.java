/*
 * Sends a quit request for a chat room and, on reply, removes the room's local data. That covers
 * the room row, its group messages, its member links and its session. It then broadcasts two
 * intents so chat screens can refresh.
 */
package com.meltavex.mobile.android.network.talk.actions.action.responsable;

import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.android.network.talk.TalkManager;
import com.meltavex.mobile.android.network.talk.db.GroupDao;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.module.RoomContactRelation;
import com.meltavex.mobile.android.network.talk.db.module.Session;
import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.db.orm.query.Delete;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;
import com.meltavex.mobile.android.network.talk.xmpp.node.Query;

public abstract class QuitRoom extends BaseIqResponseActionHandler {
	public static Iq buildQuitRequest(String roomId){
		Iq iq = new Iq();
		iq.to = String.format("%s@%s", roomId, "muc.talk.social.example");
		iq.type="set";
		iq.query = new Query();
		iq.query.xmlns = "http://muc.talk.social.example/quit";
		return iq;
	}
	public void isMatchingResponse(Iq iq) {
		String roomId = iq.from.split("[@]")[0];
		// The room is loaded before its row is deleted so the object can still be used to match
		// member links afterwards.
		Room room=Model.load(Room.class, "room_id=?",roomId);
		new Delete().from(Room.class).where("room_id = ?", roomId).execute();
		GroupDao.deleteRoomMessage(roomId);
		// Member links are matched by the loaded room, so when no room row existed they are not
		// touched.
		if(room!=null){
			new Delete().from(RoomContactRelation.class).where("room=?", room).execute();
		}
		new Delete().from(Session.class).where("sid = ? and source = ?", roomId, MessageSource.GROUP).execute();
		// Both broadcasts are sent even when nothing was found to delete.
		Context context=TalkManager.INSTANCE.getContext();
    	context.sendBroadcast(new Intent("com.meltavex.mobile.android.desktop.chat"));
    	context.sendBroadcast(new Intent("update_chat_session_list"));
		
	}
	@Override
	public void onSuccess(XMPPNode errorNode) {
		isMatchingResponse((Iq) errorNode);
	}

}

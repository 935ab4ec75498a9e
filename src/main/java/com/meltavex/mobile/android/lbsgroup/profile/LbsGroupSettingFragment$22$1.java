/*
 * Handles the quit-group reply on the main thread. On code 1 it toasts any summary, sets userType
 * to 2 and deletes the group's room, messages, member relations and session from the local
 * database. It then broadcasts or backs out according to loadFrom. Other codes do nothing.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Toast;

import com.meltavex.mobile.android.chat.ChatSessionContentFragment;
import com.meltavex.mobile.android.network.talk.db.GroupDao;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.module.RoomContactRelation;
import com.meltavex.mobile.android.network.talk.db.module.Session;
import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.db.orm.query.Delete;
import com.meltavex.mobile.utils.json.JsonObject;

class LbsGroupSettingFragment$22$1 implements Runnable {

	private JsonObject object;
	private LbsGroupSettingFragment$22 outer;

    LbsGroupSettingFragment$22$1(LbsGroupSettingFragment$22 o, JsonObject object)
    {
        this.outer = o;
    	this.object = object;
    }

    public void run()
    {
        int errorCode = (int)object.getNum("code");
        final String errorString = object.getString("summary");
        if(errorCode == 1){
			if(errorString != null && errorString.length() > 0)
				Toast.makeText(outer.fragment.activity, errorString, Toast.LENGTH_SHORT).show();
			outer.fragment.userType = 2;
    		// The room is loaded before its row is deleted, so the relation delete below still has
    		// the room object to match on.
    		Room room = (Room) Model.load(Room.class, "room_id=?", Long.valueOf(outer.fragment.groupId));
			new Delete()
			.from(Room.class)
			.where("room_id = ?", outer.fragment.groupId)
			.execute();
			GroupDao.deleteRoomMessage(Long
			.toString(outer.fragment.groupId));
			// Skipped when no local room exists, since there are no relations to match.
			if (room != null) {
				new Delete().from(RoomContactRelation.class)
				.where("room=?", room).execute();
			}
			new Delete()
			.from(Session.class)
			.where("sid = ? and source = ?", outer.fragment.groupId, MessageSource.GROUP).execute();
			// loadFrom 2 only sends the three broadcasts, and here the notify_commongroup_change
			// intent carries no roomId. loadFrom 1 only simulates a back key press through the
			// activity.
			if (outer.fragment.loadFrom == 2) {
				Intent intent = new Intent("notify_commongroup_change");
				outer.fragment.activity.sendBroadcast(new Intent("com.meltavex.mobile.android.desktop.chat"));
				outer.fragment.activity.sendBroadcast(new Intent(ChatSessionContentFragment.UPDATE_ACTION));
				outer.fragment.activity.sendBroadcast(intent);
			} else if (outer.fragment.loadFrom == 1) {
				outer.fragment.activity.onKeyDown(
						KeyEvent.KEYCODE_BACK,
						new KeyEvent(100L, 100L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK ,1));
        	}
		}
    }

}

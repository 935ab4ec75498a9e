/*
 * Handles the dismiss-group reply on the main thread. Code 1 means success: the user is marked out
 * of the group, and the group's room, messages, member relations and session are removed from the
 * local database. Other screens are then told, or the screen is left, depending on where the
 * settings were opened from. Any other code shows the server's summary text as a toast.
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

class LbsGroupSettingFragment$14$1 implements Runnable {

	private JsonObject object;
	private LbsGroupSettingFragment$14 outer;

    LbsGroupSettingFragment$14$1(LbsGroupSettingFragment$14 o, JsonObject object)
    {
        this.outer = o;
    	this.object = object;
    }

    public void run()
    {
        // Success is code 1; the summary string is used only by the failure toast.
        int errorCode = (int)object.getNum("code");
        final String errorString = object.getString("summary");
        
        if ( errorCode == 1 ) {
        	outer.fragment.userType = 2;
            
    		// The room is loaded before its row is deleted, because the relation delete below
    		// matches on this room object and a load after the delete would find nothing.
    		Room room = (Room) Model.load(Room.class, "room_id=?", Long.valueOf(outer.fragment.groupId));
			new Delete()
			.from(Room.class)
			.where("room_id = ?", outer.fragment.groupId)
			.execute();
			GroupDao.deleteRoomMessage(Long
			.toString(outer.fragment.groupId));
			// With no stored room there are no relations to match, so that delete is skipped.
			if (room != null) {
				new Delete().from(RoomContactRelation.class)
				.where("room=?", room).execute();
			}
			new Delete()
			.from(Session.class)
			.where("sid = ? and source = ?", outer.fragment.groupId, MessageSource.GROUP).execute();
			
        	// loadFrom 2 sends three broadcasts and then simulates a back key press through the
        	// activity. loadFrom 1 only simulates the back press. Any other value stays on this
        	// screen.
        	if (outer.fragment.loadFrom == 2) {
				Intent intent = new Intent("notify_commongroup_change");
				
				// The roomId extra is added only when loadArguments found a stored room.
				if (outer.fragment.room != null) {
				intent.putExtra("roomId", outer.fragment.room.roomId);
			}
			outer.fragment.activity.sendBroadcast(new Intent("com.meltavex.mobile.android.desktop.chat"));
			outer.fragment.activity.sendBroadcast(new Intent(ChatSessionContentFragment.UPDATE_ACTION));
			outer.fragment.activity.sendBroadcast(intent);
			outer.fragment.activity.onKeyDown(
			KeyEvent.KEYCODE_BACK,
			new KeyEvent(100L, 100L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK ,1));
        	} else if (outer.fragment.loadFrom == 1) {
				outer.fragment.activity.onKeyDown(
						KeyEvent.KEYCODE_BACK,
						new KeyEvent(100L, 100L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK ,1));
        	}
			
    	} else {
    		Toast.makeText(outer.fragment.activity, errorString, Toast.LENGTH_SHORT).show();    							
    	}
    }

}

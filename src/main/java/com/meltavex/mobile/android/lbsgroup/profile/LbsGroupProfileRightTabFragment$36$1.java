/*
 * Finishes a leave-group request on the main thread. On code 1, it lowers the member count and
 * sets userRole to 2. It then deletes the room, its messages, its contact relations and its group
 * session from the local database. After that it either broadcasts change notices and finishes the
 * activity (loadFrom 2) or sends a back key to the activity (loadFrom 1). Any other code shows the
 * server summary as a short toast.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Toast;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.chat.ChatSessionContentFragment;
import com.meltavex.mobile.android.network.talk.db.GroupDao;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.module.RoomContactRelation;
import com.meltavex.mobile.android.network.talk.db.module.Session;
import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.db.orm.query.Delete;
import com.meltavex.mobile.utils.json.JsonObject;

class LbsGroupProfileRightTabFragment$36$1 implements Runnable {
    private LbsGroupProfileRightTabFragment$36 response;
    private JsonObject jsonObject;

    LbsGroupProfileRightTabFragment$36$1(LbsGroupProfileRightTabFragment$36 response, JsonObject jsonObject) {
        this.response = response;
        this.jsonObject = jsonObject;
    }

    @Override
    public void run() {
        int code = (int) this.jsonObject.getNum("code");
        String summary = this.jsonObject.getString("summary");
        if (code == 1) {
            this.response.fragment.groupInfo.memberCount--;
            // Role 2 is the value that makes the profile-refresh runnable skip its member-list
            // request.
            this.response.fragment.userRole = 2;
            // The Room is loaded before the delete so that its reference is still available to
            // match RoomContactRelation rows afterwards.
            Room room = (Room) Model.load(Room.class, "room_id=?", Long.valueOf(this.response.fragment.groupInfo.groupId));
            new Delete().from(Room.class).where("room_id = ?", Long.valueOf(this.response.fragment.groupInfo.groupId)).execute();
            GroupDao.deleteRoomMessage(Long.toString(this.response.fragment.groupInfo.groupId));
            // When no room row existed, no relation rows are deleted; messages and the session are
            // still removed by group id.
            if (room != null) {
                new Delete().from(RoomContactRelation.class).where("room=?", room).execute();
            }
            // The session is matched on both the group id and the GROUP source, so sessions with
            // the same id from other sources stay.
            new Delete().from(Session.class).where("sid = ? and source = ?", Long.valueOf(this.response.fragment.groupInfo.groupId), MessageSource.GROUP).execute();
            if (this.response.fragment.loadFrom == 2) {
                if (this.response.fragment.comeType == 1 && LbsGroupProfileRightTabFragment.memberTypeListener != null) {
                    LbsGroupProfileRightTabFragment.memberTypeListener.onMemberTypeChanged(this.response.fragment.getResources().getString(R.string.lbsgroup_memberlist_exit_group));
                }
                // This intent is created first but sent last, after the desktop-chat and
                // session-refresh broadcasts; finish follows all three.
                Intent intent = new Intent("notify_commongroup_change");
                this.response.fragment.activity.sendBroadcast(new Intent("com.meltavex.mobile.android.desktop.chat"));
                this.response.fragment.activity.sendBroadcast(new Intent(ChatSessionContentFragment.SESSION_REFRESH_ACTION));
                this.response.fragment.activity.sendBroadcast(intent);
                this.response.fragment.activity.finish();
            } else if (this.response.fragment.loadFrom == 1) {
                // simulate a back key press
                this.response.fragment.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(100, 100, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
            }
        } else {
            Toast.makeText(this.response.fragment.activity, summary, Toast.LENGTH_SHORT).show();
        }
    }
}

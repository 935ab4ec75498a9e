/*
 * Success action for the group-list request that starts the per-room phase of a refresh. After the
 * base QueryGroupList handling, it reads the stored discussion rooms and sets pendingCount to the
 * room count. It then sends one room-info request per room, each wrapped in AllGroupFragment$10
 * with an AllGroupFragment$9 action. The room list goes to uiHandler at once; completion is
 * detected later by whichever room callback brings pendingCount to zero.
 */
package com.meltavex.mobile.android.chat;

import android.os.Message;

import com.meltavex.mobile.android.network.talk.actions.action.responsable.QueryGroupList;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.QueryRoomInfo;
import com.meltavex.mobile.android.network.talk.db.GroupDao;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs after the server group list arrives: shows the stored rooms and sends one room-info
 * request per room.
 */
class AllGroupFragment$7 extends QueryGroupList {
    private AllGroupFragment fragment;

    AllGroupFragment$7(AllGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public final void isMatchingResponse(Iq iq) {
        super.isMatchingResponse(iq);
        final List<Room> rooms_tmp = GroupDao.getDiscussionRoom();
        final List<Room> rooms = new ArrayList<Room>();
        // The counter is set before any room request is sent. For example, 3 rooms start it at 3,
        // and the callback that takes it to 0 finishes the refresh.
        fragment.pendingCount = new AtomicInteger(rooms_tmp.size());

        for (final Room room : rooms_tmp) {
            rooms.add(room);
            final AllGroupFragment$9 rSuccessAction = new AllGroupFragment$9(fragment);

            new AllGroupFragment$10(fragment, QueryRoomInfo
                    .buildRoomInfoRequest(room.roomId), rSuccessAction)
                    .send();
        }
        // arg1 is 0 here, so uiHandler does not call startRefresh again when the server result
        // leaves no rooms.
        Message msg = fragment.uiHandler.obtainMessage();
        msg.what = 0;
        msg.arg1 = 0;
        msg.obj = rooms;
        fragment.uiHandler.sendMessage(msg);
        // With 0 rooms the refresh finishes at once.
        if (rooms_tmp.isEmpty()) {
            fragment.mListView.scheduleReset();
            msg = fragment.uiHandler.obtainMessage();
            msg.what = 1;
            msg.arg1 = 1;
            msg.arg2 = 1;
            fragment.uiHandler.sendMessage(msg);
            if (fragment.handlerThread != null && fragment.handlerThread.isAlive())
                fragment.handler.sendEmptyMessage(1);
        }
    }

    @Override
	public final void onSuccess(XMPPNode node) {
        // Success is routed into isMatchingResponse so both entry points run the same steps.
        isMatchingResponse((Iq) node);
    }
}

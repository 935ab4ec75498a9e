/*
 * Handles the reply to the common-group query. After the base QueryCommonGroup processing, it
 * requests account info, and the stored GetAccountResponse then continues to the friends list. It
 * also sends one room-info query for each common group that GroupDao returns. An error reply skips
 * the room queries but still makes the account request, so the friends list is fetched either way.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.chat.ChatSessionContentFragment$GetAccountResponse;
import com.meltavex.mobile.android.chat.ChatSessionContentFragment;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.QueryCommonGroup;
import com.meltavex.mobile.android.network.talk.db.GroupDao;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Variables;

import java.util.List;

// 讨论组查询返回后，请求账号信息并逐个查询讨论组详情
class SessionFriendFragment$1$4 extends QueryCommonGroup {
    private ChatSessionContentFragment$GetAccountResponse response;
    private SessionFriendFragment$1 task;

    SessionFriendFragment$1$4(SessionFriendFragment$1 task, ChatSessionContentFragment$GetAccountResponse response) {
        super();
        this.response = response;
    }

    @Override
    public final void isMatchingResponse(
            Iq response) {
        super.isMatchingResponse(response);
        ServiceProvider.requestAccountInfo(Variables.lastUpdateTime,
                this.response);
        List<Room> groupList = GroupDao.getCommonGroup();
        // A new query is sent per room and none is awaited; the replies come back independently
        // through requestRoomInfo's handlers.
        for (Room room : groupList) {
            SessionFriendFragment.requestRoomInfo(room);
        }
    }

    @Override
    public final void onError(XMPPNode error) {
        // Even after an error the chain continues to the account request.
        ServiceProvider.requestAccountInfo(Variables.lastUpdateTime, this.response);
    }
}

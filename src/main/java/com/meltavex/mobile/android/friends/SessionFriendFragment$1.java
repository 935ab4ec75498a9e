/*
 * Task that DBEvent posts from loadData to fill the friends screen. It posts $1$1 for the progress
 * state, reads the stored friends ordered by nameindex then username, and then either shows them
 * or starts the network chain. In that chain, $1$6 handles the LBS-group reply and sends the $1$5
 * common-group message, $1$4 requests account info, and $1$3 asks for the friends list that $1$2
 * handles. On every path it then loads discussion rooms and joined LBS groups from the database
 * into ItemContainer. The fragment and skipNetwork fields are shared with the inner handlers
 * through their task reference.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.chat.ChatSessionContentFragment$GetAccountResponse;
import com.meltavex.mobile.android.chat.ChatSessionContentFragment;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.FriendsDAO;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.network.talk.ResponsableNodeMessage;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.QueryCommonGroup;
import com.meltavex.mobile.android.network.talk.db.GroupDao;
import com.meltavex.mobile.android.network.talk.db.LbsGroupDao;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.network.talk.eventhandler.DBRequest;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;

import java.util.List;

class SessionFriendFragment$1 extends DBRequest {
    final SessionFriendFragment fragment;
    final boolean skipNetwork;

    SessionFriendFragment$1(SessionFriendFragment fragment, Object param, boolean skipNetwork) {
        super(param);
        this.fragment = fragment;
        this.skipNetwork = skipNetwork;
    }

    @Override
    public Object dbOperation(Object obj) {
        Methods.recordEvent("", "----friends  getList thread id:"
                + Thread.currentThread().getId());
        fragment.runOnUiThread(new SessionFriendFragment$1$1(this));

        JsonArray array = null;
        try {
            FriendsDAO dao = (FriendsDAO) DAOFactory.getInstance()
                    .getDAO(DAOFactory.DAOTYPE.FRIENDS);
            // If the DAO is missing, array stays null, which fails the database test below and
            // forces the network path.
            array = dao.getFriends(fragment.activity,
                    "nameindex, username ASC", false);
        } catch (NotFoundDAOException e2) {
            e2.printStackTrace();
        }
        Methods.recordEvent("", "----db result==" + array);

        // 未在刷新且数据库里有当前账号的数据时，直接使用数据库数据
        if (!fragment.isRefreshing
                && (fragment.userId == 0 || fragment.userId == Variables.lastUpdateTime)
                && array != null) {
            // Database path: taken when no refresh is running, userId is 0 or equals
            // Variables.lastUpdateTime, and the read returned an array, even an empty one;
            // isRefreshing true always skips it.
            fragment.loadFriendList(array, true);
            Methods.recordEvent("", "get all friends from db:"
                    + Thread.currentThread().getId());
            fragment.updateLetterIndex();
        } else if (!skipNetwork || array == null) { // a database with no friends (a first login) asks the network
            // The handlers are built back to front, each holding the next step. Only the LBS-group
            // request is sent here, and each later request is made when the previous reply
            // arrives.
            Methods.recordEvent("", "get all friends from network");

            // 这里获取联系人列表的数据
            INetResponse friendsResponse = new SessionFriendFragment$1$2(this);

            // 这里获取讨论组的数据，显示在好友页面
            ChatSessionContentFragment$GetAccountResponse commonGroupResponse =
                    new SessionFriendFragment$1$3(this, friendsResponse);

            QueryCommonGroup commonGroupHandler = new SessionFriendFragment$1$4(this, commonGroupResponse);

            // The wrapper gets both the query handler and commonGroupResponse, so either a reply
            // or a status change can lead to the account request.
            ResponsableNodeMessage commonGroupMessage = new SessionFriendFragment$1$5(this,
                    QueryCommonGroup.buildCommonGroupRequest(), commonGroupHandler, commonGroupResponse);

            Log.d("MARK", "SessionFriendFragment - getList - Get All LBS Groups From Network.");
            ServiceProvider.getUserLbsGroups(new SessionFriendFragment$1$6(this, commonGroupMessage),
                    (int) Variables.lastUpdateTime, 0L, 0L, false);
        } else {
            // Reached only when skipNetwork is true and array is non-null but the first test
            // failed, e.g. during a refresh or for another userId; the stored list is shown
            // anyway.
            fragment.loadFriendList(array, true);
            fragment.updateLetterIndex();
        }

        // 从数据库读取讨论组，然后把数据添加到列表中。
        List<Room> discussionRoomList = GroupDao.getDiscussionRoom();
        // These reads run on every path, including the network one whose replies come later, so
        // group rows come from the database as it stands now.
        List<FriendItem> discussionGroupList = SessionFriendFragment.convertToSearchable(discussionRoomList);
        ItemContainer.getInstance().setGroupedFriends(
                discussionGroupList);

        // 获取当前用户加入的LBSGROUP ID列表
        Log.d("MARK", "SessionFriendFragment - 开始从数据库读取数据123");

        List<Room> lbsgroupInfoList = null;
        lbsgroupInfoList = LbsGroupDao
                .getAllJoinedGroup(String
                        .valueOf(Variables.lastUpdateTime));

        if (null == lbsgroupInfoList) {
            Log
                    .e(
                            "MARK",
                            "SessionFriendFragment - 获取当前用户所在的LBS GROUP ID列表失败，USER_ID = "
                                    + Variables.lastUpdateTime);
        } else {
            Log
                    .d(
                            "MARK",
                            "SessionFriendFragment - getList - 搜索，从数据库读取lbs群组列表，lbsgroupInfoList.size() = "
                                    + lbsgroupInfoList.size());
            List<FriendItem> lbsgroupInfoList_itemTemp = SessionFriendFragment
                    .convertLbsGroupsToSearchable(lbsgroupInfoList);
            // An empty converted list is not set, so pending friends stay null as loadData left
            // them; a null lbsgroupInfoList also skips the conversion.
            if (!lbsgroupInfoList_itemTemp.isEmpty()) {
                ItemContainer.getInstance().setPendingFriends(lbsgroupInfoList_itemTemp);
            }
        }

        // The return is null and onDbOperationFinish is empty, so results reach the screen only
        // through the fragment and ItemContainer.
        return null;
    }

    @Override
    public void onDbOperationFinish(Object sender, Object result) {
    }
}

/*
 * Handles the network reply that carries the full friends list. It first logs how long the request
 * took. On a JsonObject reply that passes handleRequestError, it resets and reloads the list. When
 * userId is 0 or equals Variables.lastUpdateTime, it also stores the friends through $1$2$1. An
 * empty or missing friend_list still goes through loadFriendList and clears the friends table.
 * Both outcomes end the pull refresh, and the letter index is rebuilt for every JsonObject reply;
 * a reply of any other type is ignored.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.FriendsDAO;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.PinyinUtils;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.Date;

class SessionFriendFragment$1$2 implements INetResponse {
    final SessionFriendFragment$1 task;

    SessionFriendFragment$1$2(SessionFriendFragment$1 task) {
        this.task = task;
    }

    @Override
    public final void onResponse(INetRequest req,
            JsonValue response) {
        // requestStartTime is set in $1$6 just before the common-group message is sent, so this
        // span covers the group query, the account request and this friends request.
        task.fragment.requestEndTime = System.currentTimeMillis();
        Methods
                .recordEvent(
                        "",
                        "---------get all friends list executeTime=="
                                + (task.fragment.requestEndTime - task.fragment.requestStartTime));
        if (response instanceof JsonObject) {
            JsonObject result = (JsonObject) response;
            // The true branch is the success path; false ends the refresh and shows the JSON error
            // instead.
            if (Methods.handleRequestError(req, result)) {
                task.fragment.resetListData();
                Methods
                        .recordEvent(
                                "",
                                "response thread:"
                                        + Thread
                                                .currentThread()
                                                .getId()
                                        + "---result=="
                                        + result);
                JsonArray array = result
                        .getJsonArray("friend_list");
                // lastLoadTime is stamped on success even when the list is empty, and is saved
                // under friendKey further down.
                task.fragment.lastLoadTime = new Date().getTime();
                // 获取好友列表的数据不为空，解析数据并放到数据库中
                if (array != null && array.size() > 0) {
                    task.fragment.setErrorVisible(false);
                    Log.d("MARK",
                            "SessionFriendFragment - getList - 从网络获取普通好友列表, array = "
                                    + array.toJsonString());
                    task.fragment.loadFriendList(array, true);
                    PinyinUtils.releaseCache();

                    // Same userId test that $1 applies before trusting the database; for any other
                    // userId the list is shown but not stored.
                    if (task.fragment.userId == 0
                            || task.fragment.userId == Variables.lastUpdateTime) {
                        // 获取到数据后，把数据插入到数据库里
                        new SessionFriendFragment$1$2$1(this).start();
                    }
                } else {
                    // 好友列表的数据为0，把数据库里的数据清空
                    if (array == null) {
                        Log
                                .d(
                                        "MARK",
                                        "从网络请求到的好友列表：array = null");
                    } else {
                        Log
                                .d(
                                        "MARK",
                                        "从网络请求到的好友列表：array.size = "
                                                + array
                                                        .size());
                    }
                    // loadFriendList still runs, so an empty result reaches resetListData and old
                    // rows do not stay on screen.
                    task.fragment.loadFriendList(array, true);
                    try {
                        FriendsDAO dao = (FriendsDAO) DAOFactory
                                .getInstance()
                                .getDAO(
                                        DAOFactory.DAOTYPE.FRIENDS);
                        // Unlike the insert path, this clear runs synchronously in the reply
                        // callback, and a missing DAO is ignored without logging.
                        dao.clearFriendsList(task.fragment.activity);
                    } catch (NotFoundDAOException e) {
                    }
                }
                task.fragment.saveUpdateTime(FriendsBaseContentFragment.friendKey,
                        task.fragment.lastLoadTime);
                task.fragment.contactListView.onRefreshComplete();
            } else {
                task.fragment.contactListView.onRefreshComplete();
                task.fragment.showJsonError(result);
            }

            task.fragment.updateLetterIndex();
        }
    }
}

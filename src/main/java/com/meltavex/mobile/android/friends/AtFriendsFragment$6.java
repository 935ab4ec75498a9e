/*
 * Loads the friend list on a background thread when listType is 8 and privacy is 1. If friendList2
 * has entries and no refresh is pending, they are appended to friendList and sorted for display.
 * Otherwise the server is asked for userId's friends, passing pageLimit (2000 unless changed). The
 * reply handler clears friendList on a refresh, resets isRefreshing and replaces friendList2
 * through setFriendList. It releases the pinyin cache on the UI thread, and rebuilds the letter
 * index whether the request succeeded or not.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.PinyinUtils;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class AtFriendsFragment$6 extends Thread {
    final AtFriendsFragment fragment;

    AtFriendsFragment$6(AtFriendsFragment owner) {
        super();
        this.fragment = owner;
    }

    public void run() {
        if (this.fragment.friendList2 == null || this.fragment.friendList2.size() <= 0 || this.fragment.isRefreshing) {
            PinyinUtils.init(this.fragment.activity);
            INetResponse groupListStrResponse = new INetResponse() {
                public void onResponse(INetRequest request, JsonValue valueGet) {
                    // friendList is cleared only for a refresh, and before isRefreshing is reset,
                    // so the test sees the flag as it was when the reply arrived.
                    if (AtFriendsFragment$6.this.fragment.isRefreshing) {
                        AtFriendsFragment$6.this.fragment.friendList.clear();
                    }
                    AtFriendsFragment$6.this.fragment.isRefreshing = false;
                    JsonObject data = (JsonObject) valueGet;
                    if (Methods.handleRequestError(request, data)) {
                        JsonArray friendJsonArray = data.getJsonArray("friend_list");
                        if (friendJsonArray == null || friendJsonArray.size() <= 0) {
                            AtFriendsFragment$6.this.fragment.resetListData();
                        } else {
                            if (AtFriendsFragment$6.this.fragment.friendList2 != null && AtFriendsFragment$6.this.fragment.friendList2.size() > 0) {
                                AtFriendsFragment$6.this.fragment.friendList2.clear();
                            }
                            AtFriendsFragment$6.this.fragment.setErrorVisible(false);
                            AtFriendsFragment$6.this.fragment.setFriendList(friendJsonArray);
                            AtFriendsFragment$6.this.fragment.runOnUiThread(new Runnable() {
                                public void run() {
                                    // The cache is released only after setFriendList has parsed a
                                    // non-empty reply.
                                    PinyinUtils.releaseCache();
                                }
                            });
                        }
                        AtFriendsFragment$6.this.fragment.contactListView.onRefreshComplete();
                    } else {
                        AtFriendsFragment$6.this.fragment.showJsonError(data);
                    }
                    AtFriendsFragment$6.this.fragment.updateLetterIndex();
                }
            };
            long uid = this.fragment.userId;
            int page = this.fragment.pageNumber;
            ServiceProvider.getFriendListByLimit(uid, this.fragment.pageLimit, groupListStrResponse, false);
            return;
        }
        // friendList is not cleared on this path, so the cached entries are added after whatever
        // it already holds.
        this.fragment.friendList.addAll(this.fragment.friendList2);
        this.fragment.chatContactData.sortAndDisplay(this.fragment.friendList2);
    }
}

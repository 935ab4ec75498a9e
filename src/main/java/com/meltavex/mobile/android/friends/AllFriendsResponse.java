/*
 * Handles the server reply for the recent filter, which loadFriendsFromServer requests. It fills
 * the list much as FriendListResponse does, but it leaves ChatContactData.globalFlag alone and
 * never saves or clears the friends table. Another user's list is handed to loadSharedFriends, and
 * every JSON-object reply ends in updateLetterIndex unless an early return comes first.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.PinyinUtils;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.Date;

class AllFriendsResponse implements INetResponse {
    private AllFriendsContentFragment fragment;

    AllFriendsResponse(AllFriendsContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        fragment.requestEndTime = System.currentTimeMillis();
        Methods.recordEvent("", "---------get all friends list executeTime==" + (fragment.requestEndTime - fragment.requestStartTime));
        if (response instanceof JsonObject) {
            JsonObject jsonObj = (JsonObject)response;
            if (Methods.handleRequestError(request, jsonObj)) {
                fragment.dismissProgressBar();
                Methods.recordEvent("", "response thread:" + Thread.currentThread().getId() + "---result==" + jsonObj);
                JsonArray array = jsonObj.getJsonArray("friend_list");
                String label = "特别关注好友" + array;

                // With friends present, the list is set. Then either lastLoadTime is stamped (own
                // list or shouldRefreshAll) or the shared-friends request is made.
                if ((array != null) && (array.size() > 0)) {
                    fragment.setErrorVisible(false);
                    fragment.setFriendList(array, true);
                    if (fragment.userId == 0 || fragment.userId == Variables.lastUpdateTime || AllFriendsContentFragment.shouldRefreshAll) {
                        PinyinUtils.releaseCache();
                        fragment.lastLoadTime = new Date().getTime();
                    } else {
                        fragment.loadSharedFriends();
                        // Returns before onRefreshComplete and updateLetterIndex.
                        // loadSharedFriends always sends its request here, because this branch
                        // meets its condition.
                        return;
                    }

                } else {
                    // An empty or missing list is still passed to setFriendList. An online-only
                    // load returns after updating the letter index and skips onRefreshComplete.
                    fragment.setFriendList(array, true);
                    if(fragment.onlineOnly){
                        fragment.updateLetterIndex();
                        return;
                    }
                }
                fragment.contactListView.onRefreshComplete();
            } else {
                // An error reply skips onRefreshComplete but still updates the letter index below.
                fragment.showJsonError(jsonObj);
            }
            fragment.updateLetterIndex();
        }
    }
}

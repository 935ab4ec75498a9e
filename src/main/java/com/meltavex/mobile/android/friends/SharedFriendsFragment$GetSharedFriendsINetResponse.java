/*
 * Handles the shared-friends reply and posts all view work through runOnUi. If the reply is a JSON
 * object that passes handleRequestError, its friend_list is loaded into the fragment's friends. A
 * missing or empty list posts the empty-state runnable instead, and a failed reply posts the error
 * runnable with error_msg. Every reply, including one that is not an object, then schedules a list
 * reset and posts the runnable that redraws the list and letter index.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class SharedFriendsFragment$GetSharedFriendsINetResponse implements INetResponse {
    final SharedFriendsFragment fragment;
    private boolean fromCache;

    SharedFriendsFragment$GetSharedFriendsINetResponse(SharedFriendsFragment fragment, boolean fromCache) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        if (response instanceof JsonObject) {
            String errorMessage;
            JsonObject jsonObject = (JsonObject) response;
            // Here a true result from handleRequestError counts as success.
            if (Methods.handleRequestError(request, jsonObject)) {
                Methods.recordEvent("", "----get shared friend return" + jsonObject);
                JsonArray jsonArray = jsonObject.getJsonArray("friend_list");
                if (jsonArray == null || jsonArray.size() <= 0) {
                    this.fragment.runOnUi(new SharedFriendsFragment$GetSharedFriendsINetResponse$1(this));
                } else if (this.fragment.friends != null) {
                    // The old list is emptied, then setFriends replaces the friends reference with
                    // the newly parsed list.
                    this.fragment.friends.clear();
                    this.fragment.setFriends(jsonArray);
                } else {
                    this.fragment.setFriends(jsonArray);
                }
            } else {
                errorMessage = jsonObject.getString("error_msg");
                this.fragment.runOnUi(new SharedFriendsFragment$GetSharedFriendsINetResponse$2(this, jsonObject, errorMessage));
            }
        }
        this.fragment.listView.scheduleReset();
        this.fragment.runOnUi(new SharedFriendsFragment$GetSharedFriendsINetResponse$3(this));
    }
}

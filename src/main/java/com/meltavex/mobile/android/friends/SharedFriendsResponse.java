/*
 * Handles the shared-friends reply that loadSharedFriends requests for another user's list. It
 * clears the adapter's requested ids and then flags each loaded FriendItem whose id matches a
 * user_id in the reply; an empty or missing list resets the list data instead. Success paths
 * finish the pull refresh, errors go to showJsonError, and every JSON-object reply ends with
 * updateLetterIndex.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class SharedFriendsResponse implements INetResponse {
    private AllFriendsContentFragment fragment;

    SharedFriendsResponse(AllFriendsContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        if (response instanceof JsonObject) {
            JsonObject jsonObj = (JsonObject) response;
            if (Methods.handleRequestError(request, jsonObj)) {
                JsonArray array2 = jsonObj.getJsonArray("friend_list");
                Methods.recordEvent("", "--------get shared friend array==" + array2);
                if ((array2 != null) && (array2.size() > 0)) {
                    fragment.setErrorVisible(false);

                    JsonObject fridendObjects[] = new JsonObject[array2.size()];

                    array2.copyInto(fridendObjects);
                    // The requested ids are cleared only when the adapter has that set.
                    if(fragment.contactAdapter.requestedIds != null){
                        fragment.contactAdapter.requestedIds.clear();
                    }
                    // Each reply id is compared with every loaded item, so the work is reply size
                    // × list size, and every matching item is flagged. This loop only sets flags,
                    // so items flagged by an earlier reply stay flagged.
                    for (int i = 0; i < fridendObjects.length; i++) {

                        long id = fridendObjects[i].getNum("user_id");

                        for (int pos = 0; pos < fragment.chatContactData.friendItems.size(); pos++) {
                            if (id == ((FriendItem) fragment.chatContactData.friendItems.get(pos)).getLastActiveTime()) {
                                ((FriendItem) fragment.chatContactData.friendItems.get(pos)).markFlagged(true);
                            }
                        }
                    }
                } else {
                    // An empty or missing shared list resets the list data instead of flagging
                    // anything.
                    fragment.resetListData();
                }
                fragment.contactListView.onRefreshComplete();
            } else {
                fragment.showJsonError(jsonObj);
            }
            fragment.updateLetterIndex();
        }
    }
}

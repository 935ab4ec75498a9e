/*
 * Handles the reply to the combined request sent by batchAddFriends. On success it updates every
 * listed item's friendState and redraws; otherwise it shows the server's error_msg as a toast.
 */
package com.meltavex.mobile.android.loginfree;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class RecommendAdapter$9 implements INetResponse {
    
    private RecommendAdapter adapter;

    RecommendAdapter$9(RecommendAdapter recommendAdapter) {
        adapter = recommendAdapter;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue jsonValue) {
        // A null or non-object reply is ignored, leaving every item as it was.
        if (jsonValue != null && (jsonValue instanceof JsonObject)) {
            JsonObject jsonObject = (JsonObject) jsonValue;
            if (Methods.handleRequestError(request, jsonObject)) {
                // The single result applies to all items. A result of 1 sets each item to
                // friendState 3 and addedCount to the list size, and any other value resets each
                // item to 0.
                int result = (int) jsonObject.getNum("result");
                if (adapter.items != null) {
                    // The toast and notifyDataSetChanged run inside the loop, once per item. If
                    // the item list is null, nothing changes.
                    for (int i = 0; i < adapter.items.size(); i++) {
                        LoginFreeItem item = (LoginFreeItem) adapter.items.get(i);
                        if (result == 1) {
                            adapter.addedCount = adapter.items.size();
                            Methods.showToast(adapter.activity.getResources().getString(R.string.rr_utils_account_friends_successful_added), true);
                            item.friendState = 3;
                            adapter.notifyDataSetChanged();
                        } else {
                            Methods.showToast(adapter.activity.getResources().getString(R.string.rr_utils_account_friends_waitting_confirm), true);
                            item.friendState = 0;
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                return;
            }
            jsonObject.getNum("error_code");
            Methods.showToast(jsonObject.getString("error_msg"), true);
        }
    }

}

/*
 * Handles the one-shot reply of address-book friends. Like the page response, it clears the
 * loading state first and keeps only an accepted object with a friend_list, then appends the users
 * on the UI thread while friends and adapter exist. It never calls setFooterVisible, so no
 * load-more footer appears.
 */
package com.meltavex.mobile.android.loginfree;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

/**
 * Reply to the address-book friends of a user without a bound number (request 10401): one page
 * without paging, so the footer stays hidden.
 */
class RecommendFriendsFragment$5 implements INetResponse {
    final RecommendFriendsFragment fragment;

    RecommendFriendsFragment$5(RecommendFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(INetRequest request, JsonValue value) {
        fragment.setLoading(false);
        if (!(value instanceof JsonObject) || !Methods.handleRequestError(request, (JsonObject) value)) {
            return;
        }
        final JsonArray users = ((JsonObject) value).getJsonArray("friend_list");
        if (users == null) {
            return;
        }
        fragment.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.friends != null && fragment.adapter != null) {
                    fragment.appendUsers(users);
                }
            }
        });
    }
}

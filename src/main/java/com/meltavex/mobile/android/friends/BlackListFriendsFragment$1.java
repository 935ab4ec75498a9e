/*
 * Network callback that loadFriends passes to ServiceProvider.getBanFriends. It does no work on
 * the calling thread; it posts the request and the JSON reply to the fragment's UI thread, where
 * BlackListFriendsFragment$1$1 applies them.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

class BlackListFriendsFragment$1 implements INetResponse {
    final BlackListFriendsFragment fragment;

    BlackListFriendsFragment$1(BlackListFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        fragment.runOnUiThread(new BlackListFriendsFragment$1$1(this, jsonValue, iNetRequest));
    }
}

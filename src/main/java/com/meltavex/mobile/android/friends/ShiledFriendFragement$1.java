/*
 * Receives the reply of the request made in ShiledFriendFragement.loadFriends and posts its
 * handling to the fragment's runOnUiThread as ShiledFriendFragement$1$1.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

class ShiledFriendFragement$1 implements INetResponse {
    final ShiledFriendFragement fragment;

    ShiledFriendFragement$1(ShiledFriendFragement fragment) {
        this.fragment=fragment;
    }

    @Override
    public final void onResponse(final INetRequest iNetRequest, final JsonValue jsonValue) {
       fragment.runOnUiThread(new ShiledFriendFragement$1$1(this, jsonValue,iNetRequest));
    }
}

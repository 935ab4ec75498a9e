/*
 * Callback for friend requests sent by addFriend and sendAddRequest. It does no work on the thread
 * that delivers the reply and passes the request and reply to AddFriendResultRunnable on the
 * fragment's UI thread.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

class AddFriendResponse implements INetResponse {
    final AllFriendsContentFragment fragment;

    AddFriendResponse(AllFriendsContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
         fragment.runOnUiThread(new AddFriendResultRunnable(this, response, request));
    }
}

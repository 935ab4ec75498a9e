/*
 * Account-info reply handler in the refresh chain. After the base GetAccountResponse handling, it
 * asks ServiceProvider for the friends list and passes that reply to the INetResponse given at
 * construction; $1 supplies $1$2 there.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.chat.ChatSessionContentFragment$GetAccountResponse;
import com.meltavex.mobile.android.chat.ChatSessionContentFragment;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

class SessionFriendFragment$1$3 extends ChatSessionContentFragment$GetAccountResponse {
    private INetResponse response;
    private SessionFriendFragment$1 task;

    SessionFriendFragment$1$3(SessionFriendFragment$1 task, INetResponse response) {
        this.response = response;
    }

    /**
     * 获取账号信息后再请求好友列表。
     */
    @Override
    public final void onResponse(INetRequest req,
            JsonValue response) {
        super.onResponse(req, response);
        // The friends request is sent whatever the account reply held, because nothing checks the
        // outcome of the base call.
        ServiceProvider.getFriendList(Variables.lastUpdateTime,
                this.response, 1, 2000, false);
    }
}

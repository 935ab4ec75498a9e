/*
 * Message that carries the common-group query to its $1$4 handler and also watches the query's
 * status. Status 3 or 5 sends the account-info request to the stored GetAccountResponse, so the
 * chain can go on to the friends list without a reply.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.chat.ChatSessionContentFragment$GetAccountResponse;
import com.meltavex.mobile.android.chat.ChatSessionContentFragment;
import com.meltavex.mobile.android.network.talk.ResponsableNodeMessage;
import com.meltavex.mobile.android.network.talk.ResponseActionHandler;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Variables;

class SessionFriendFragment$1$5 extends ResponsableNodeMessage {
    private ChatSessionContentFragment$GetAccountResponse response;

    SessionFriendFragment$1$5(SessionFriendFragment$1 task, Iq iq, ResponseActionHandler handler, ChatSessionContentFragment$GetAccountResponse response) {
        super(iq, handler);
        this.response = response;
    }

    /**
     * 讨论组请求未得到返回时，仍继续请求账号信息。
     */
    @Override
    public void onStatusChanged(int status) {
        switch (status) {
            // Both codes share one path; any other status is ignored here, which leaves the
            // account request to the $1$4 handler.
            case 3:
            case 5:
                ServiceProvider.requestAccountInfo(Variables.lastUpdateTime,
                        response);
                break;
            default:
                break;
        }
    }
}

/*
 * Reports a business card's send progress to its message model: start, failure and success each
 * pass their own status code, with index 0, to notifyUpdate.
 */
package com.meltavex.mobile.android.chat.utils;

import com.meltavex.mobile.android.chat.ChatListAdapter;
import com.meltavex.mobile.android.chat.ChatMessageModel;

/** Shows the send state of a business-card message on its row. */
public class BusinessCardSendImpl implements MessageSendCallBack {
    private ChatMessageModel message;

    public BusinessCardSendImpl(ChatMessageModel msg, ChatListAdapter adapter) {
        this.message = msg;
    }

    @Override
    public final void onSendSuccess() {
        message.notifyUpdate(8, 0);
    }

    @Override
    public final void onSendFailed() {
        message.notifyUpdate(7, 0);
    }

    @Override
    public final void onSendStart() {
        message.notifyUpdate(6, 0);
    }
}

/*
 * Send-status callback for a text message that passes a fixed update code for each stage to the
 * message model: 6 on start, 8 on success and 7 on failure.
 */
package com.meltavex.mobile.android.chat.utils;

import com.meltavex.mobile.android.chat.ChatListAdapter;
import com.meltavex.mobile.android.chat.ChatMessageModel;

public class TextSendImpl implements MessageSendCallBack {
    private ChatListAdapter adapter;
    private ChatMessageModel message = null;

    public TextSendImpl(ChatMessageModel message, ChatListAdapter adapter) {
        super();
        this.message = message;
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

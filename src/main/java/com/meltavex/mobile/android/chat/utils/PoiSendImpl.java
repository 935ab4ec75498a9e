/*
 * Turns a location message's send progress into row updates: code 6 on start, 8 on success, 7 on
 * failure.
 */
package com.meltavex.mobile.android.chat.utils;

import com.meltavex.mobile.android.chat.ChatListAdapter;
import com.meltavex.mobile.android.chat.ChatMessageModel;

public class PoiSendImpl implements MessageSendCallBack {
    private ChatMessageModel message = null;

    private ChatListAdapter adapter;

    public PoiSendImpl(ChatMessageModel msg, ChatListAdapter adt) {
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

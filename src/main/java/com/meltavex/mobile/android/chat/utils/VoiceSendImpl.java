/*
 * Send-status callback for a voice message. Each stage passes an update code to the model, except
 * success. Unless the message state is 2, each stage also sets the state and has the adapter's
 * views updater show the message as sent or unsent.
 */
package com.meltavex.mobile.android.chat.utils;

import com.meltavex.mobile.android.chat.ChatListAdapter;
import com.meltavex.mobile.android.chat.ChatMessageModel;

public class VoiceSendImpl implements MessageSendCallBack {
    private ChatListAdapter adapter;
    private ChatMessageModel message;

    public VoiceSendImpl(ChatMessageModel message, ChatListAdapter adapter) {
        super();
        this.message = message;

        this.adapter = adapter;
    }

    @Override
    public final void onSendSuccess() {
        if (message.state != 2) {
            message.setState(0);
            adapter.viewsUpdater.showSent(message);
        }
    }

    @Override
    public final void onSendFailed() {

        // 语音需要调整 面板状态
        message.notifyUpdate(7, 0);
        if (message.state != 2) {
            message.setState(3);
            adapter.viewsUpdater.showUnsent(message);
        }
    }

    @Override
    public final void onSendStart() {
        message.notifyUpdate(6, 0);
        // Start uses the same state 3 and unsent view as failure, so only success switches the
        // display to sent.
        if (message.state != 2) {
            message.setState(3);
            adapter.viewsUpdater.showUnsent(message);
        }
    }

}

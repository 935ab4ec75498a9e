/*
 * Database request that turns the typed words into a TEXT message for the target session and
 * source. It saves the message, wraps it in a ChatMessageModel and calls send2. sendFeed posts it
 * right after the feed request, and only when the words are non-empty.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.chat.utils.MessageSendCallBack;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.eventhandler.DBInUiRequest;

class FeedShareDialog$8 extends DBInUiRequest {
    FeedShareDialog$8(FeedShareDialog dialog, Object obj, long sesId, String words, MessageSource source) {
        super(null);
        this.dialog = dialog;
        this.sessionId = sesId;
        this.words = words;
        this.source = source;
    }

    private FeedShareDialog dialog;
    private long sessionId;
    private String words;
    private MessageSource source;

    private ChatMessageModel createModel() {
        MessageHistory message = this.dialog.createMessage(this.sessionId, this.words, MessageType.TEXT, this.source);
        message.save();
        ChatMessageModel model = new ChatMessageModel(message);
        model.setSendCallBack((MessageSendCallBack) null);
        model.send2();
        return model;
    }

    private static void discard(ChatMessageModel model) {
    }

    @Override
    public void onDbOperationFinishInUI(Object uiRequest, Object dbResult) {
    }

    @Override
    public Object dbOperation(Object data) {
        // createMessage puts the words in data0 and fills in status, direction, session id and
        // sender. For GROUP it also attaches the dialog's room field.
        MessageHistory message = this.dialog.createMessage(this.sessionId, this.words, MessageType.TEXT, this.source);
        message.save();
        ChatMessageModel model = new ChatMessageModel(message);
        // No send callback is attached here, unlike the feed message, which gets a
        // FeedToTalkSendImpl.
        model.setSendCallBack((MessageSendCallBack) null);
        model.send2();
        return model;
    }
}

/*
 * Database request that prepares the shared feed message for the target session and source and
 * then sends it. It saves the message, wraps it in a ChatMessageModel with a FeedToTalkSendImpl
 * send callback, and calls send2. dbOperation does this work and returns the model, while
 * onDbOperationFinishInUI does nothing with the result.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.chat.utils.FeedToTalkSendImpl;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.eventhandler.DBInUiRequest;

class FeedShareDialog$7 extends DBInUiRequest {
    FeedShareDialog$7(FeedShareDialog dialog, Object obj, long sesId, MessageSource source) {
        // The base request receives null, and the obj argument is not kept.
        super(null);
        this.dialog = dialog;
        this.sessionId = sesId;
        this.source = source;
    }

    private FeedShareDialog dialog;
    private long sessionId;
    private MessageSource source;

    private ChatMessageModel createModel() {
        MessageHistory message = this.dialog.copyForSend(this.dialog.history, this.sessionId, this.source);
        message.save();
        ChatMessageModel model = new ChatMessageModel(message);
        model.setSendCallBack(new FeedToTalkSendImpl(model));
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
        // copyForSend retargets only FEED_TO_TALK messages. For any other type, the dialog's
        // history object itself is saved and sent unchanged.
        MessageHistory message = this.dialog.copyForSend(this.dialog.history, this.sessionId, this.source);
        message.save();
        ChatMessageModel model = new ChatMessageModel(message);
        model.setSendCallBack(new FeedToTalkSendImpl(model));
        model.send2();
        return model;
    }
}

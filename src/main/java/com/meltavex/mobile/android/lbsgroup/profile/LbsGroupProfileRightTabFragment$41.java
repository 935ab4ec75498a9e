/*
 * Database request that persists its MessageHistory, builds a ChatMessageModel from it, sets a
 * GroupCardSendImpl as the send callback and calls send2, returning the model. The UI-side finish
 * hook is empty, so the returned model is not used after the send starts.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import com.meltavex.mobile.android.chat.ChatMessageModel;
import com.meltavex.mobile.android.chat.utils.GroupCardSendImpl;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.eventhandler.DBInUiRequest;

class LbsGroupProfileRightTabFragment$41 extends DBInUiRequest {
    private MessageHistory messageHistory;

    private ChatMessageModel buildMessageModel() {
        MessageHistory messageHistory = this.messageHistory;
        messageHistory.save();
        ChatMessageModel chatMessageModel = new ChatMessageModel(messageHistory);
        chatMessageModel.setSendCallBack(new GroupCardSendImpl(chatMessageModel));
        chatMessageModel.send2();
        return chatMessageModel;
    }

    LbsGroupProfileRightTabFragment$41(LbsGroupProfileRightTabFragment fragment, Object obj, MessageHistory messageHistory) {
        super(null);
        // Only the message is kept, and dbOperation reads it when the request runs.
        this.messageHistory = messageHistory;
    }

    private static void afterModelSent(ChatMessageModel chatMessageModel) {
    }

    @Override
    public Object dbOperation(Object obj) {
        MessageHistory messageHistory = this.messageHistory;
        // Saving comes first, so the model is created from a message already written to the
        // database.
        messageHistory.save();
        ChatMessageModel chatMessageModel = new ChatMessageModel(messageHistory);
        chatMessageModel.setSendCallBack(new GroupCardSendImpl(chatMessageModel));
        chatMessageModel.send2();
        return chatMessageModel;
    }

    @Override
    public void onDbOperationFinishInUI(Object obj, Object obj2) {
    }
}

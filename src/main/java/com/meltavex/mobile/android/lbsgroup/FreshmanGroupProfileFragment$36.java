/*
 * Database request that persists a card message and starts its delivery. dbOperation saves the
 * MessageHistory, builds a ChatMessageModel from it, sets a GroupCardSendImpl send callback and
 * calls send2, then returns the model. onDbOperationFinishInUI leaves that result unused.
 */
package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.android.chat.ChatMessageModel;
import com.meltavex.mobile.android.chat.utils.GroupCardSendImpl;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.eventhandler.DBInUiRequest;

class FreshmanGroupProfileFragment$36 extends DBInUiRequest {
    private FreshmanGroupProfileFragment fragment;
    private MessageHistory history;

    FreshmanGroupProfileFragment$36(FreshmanGroupProfileFragment fragment, Object request, MessageHistory history) {
        super(null);
        this.history = history;
    }

    private ChatMessageModel createMessageModel() {
        this.history.save();
        ChatMessageModel model = new ChatMessageModel(this.history);
        model.setSendCallBack(new GroupCardSendImpl(model));
        model.send2();
        return model;
    }

    private static void discardModel(ChatMessageModel model) {
    }

    @Override
    public Object dbOperation(Object input) {
        // Saving comes first, so the ChatMessageModel is built from a history record that has
        // already been stored.
        this.history.save();
        ChatMessageModel model = new ChatMessageModel(this.history);
        model.setSendCallBack(new GroupCardSendImpl(model));
        model.send2();
        return model;
    }

    @Override
    public void onDbOperationFinishInUI(Object dbData, Object result) {
    }
}

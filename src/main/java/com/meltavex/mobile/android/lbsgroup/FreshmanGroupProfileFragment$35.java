/*
 * Database request that stores a card message and starts sending it. dbOperation saves the
 * MessageHistory, wraps it in a ChatMessageModel, attaches a GroupCardSendImpl callback, calls
 * send2 and returns the model. onDbOperationFinishInUI does nothing with that result.
 */
package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.android.chat.ChatMessageModel;
import com.meltavex.mobile.android.chat.utils.GroupCardSendImpl;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.eventhandler.DBInUiRequest;

class FreshmanGroupProfileFragment$35 extends DBInUiRequest {
    private FreshmanGroupProfileFragment fragment;
    private MessageHistory history;

    FreshmanGroupProfileFragment$35(FreshmanGroupProfileFragment fragment, Object request, MessageHistory history) {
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
        // The history is saved before the model is built, so the model wraps a record that has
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

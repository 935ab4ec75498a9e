/*
 * Database request that saves a voice message's history after it is marked played. Nothing is done
 * on the UI side once the save finishes.
 */
package com.meltavex.mobile.android.chat.utils;

import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.eventhandler.SampleDBUIRequest;

class ChatItemFacade_Voice$PlayVoiceOnclick$1 extends SampleDBUIRequest {
    private MessageHistory history;

    ChatItemFacade_Voice$PlayVoiceOnclick$1(ChatItemFacade_Voice$PlayVoiceOnclick onclick, MessageHistory history) {
        super();
        this.history = history;
    }

    @Override
    public void dbOperation() {

        // Persists the data1 value that was changed before this request was posted.
        history.save();
    }

    @Override
    public void onDbOperationFinishInUI() {
    }
}

/*
 * Connects single chat receipt to the chat UI: saved messages with an id go to the chat
 * dispatcher, and markRead reloads the session's registered adapter from the database.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.network.talk.actions.action.message.RecvSingleChatMessage;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.utils.Variables;

import java.util.List;

public class RenrenSingleChatMessage extends RecvSingleChatMessage {

    @Override
    public void onMessagesSaved(List<MessageHistory> savedMessages) {
        if (savedMessages == null || savedMessages.isEmpty()) {
            return;
        }
        for (MessageHistory msg : savedMessages) {
            // Entries with no id are not dispatched.
            if (msg.getId() != null) {
                String logText = "ON RECV MESSAGE----" + msg.data0;
                ChatMessageDispatcher.getInstance().dispatch(msg);
            }
        }
    }

    @Override
    public void markRead(long sessionKey) {
        // Sessions with no adapter in sessionMap are ignored.
        if (Variables.sessionMap.containsKey(sessionKey)) {
            ChatListAdapter mAdapter = (ChatListAdapter) Variables.sessionMap.get(sessionKey);
            mAdapter.loadRecentFromDb();
        }
    }
}

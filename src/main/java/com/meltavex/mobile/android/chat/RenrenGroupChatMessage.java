/*
 * Connects group chat receipt to the chat UI: each saved group message that has an id goes to the
 * shared dispatcher. A mark-read for a session reloads that session's open list adapter from the
 * database.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.network.talk.actions.action.message.RecvGroupChatMessage;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.utils.Variables;

import java.util.List;

public class RenrenGroupChatMessage extends RecvGroupChatMessage {

    @Override
    public void onMessagesSaved(List<MessageHistory> savedMessages) {
        if (savedMessages == null || savedMessages.isEmpty()) {
            return;
        }
        for (MessageHistory msg : savedMessages) {
            // Null entries and entries without an id are skipped, so only stored messages are
            // dispatched.
            if (msg != null && msg.getId() != null) {
                String logText = "Group MESSAGE----" + msg.data0;
                ChatMessageDispatcher.getInstance().dispatch(msg);
            }
        }
    }

    @Override
    public void markRead(long sessionKey) {
        if (Variables.sessionMap.containsKey(sessionKey)) {
            // Values in sessionMap are cast to ChatListAdapter; sessions with no entry are
            // ignored.
            ChatListAdapter mAdapter = (ChatListAdapter) Variables.sessionMap.get(sessionKey);
            mAdapter.loadRecentFromDb();
        }
    }
}

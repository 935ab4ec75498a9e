/*
 * Sends info messages that have an id to the chat dispatcher and, on session info, reloads the
 * list adapter registered for that session.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.network.talk.actions.action.message.InfoMessageAction;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.utils.Variables;

public class RenrenInfoMessage extends InfoMessageAction {

    @Override
    public void onInfoMessage(MessageHistory message) {
        if (message != null && message.getId() != null) {
            ChatMessageDispatcher.getInstance().dispatch(message);
        }
    }
    
    @Override
    public void onSessionInfo(String sessionId) {
        // The session id must be a decimal long, or NumberFormatException is thrown before the map
        // lookup.
        long sessionKey = Long.parseLong(sessionId);
        if (Variables.sessionMap.containsKey(sessionKey)) {
            ChatListAdapter mAdapter = (ChatListAdapter) Variables.sessionMap.get(sessionKey);
            mAdapter.loadRecentFromDb();
        }
    }
}

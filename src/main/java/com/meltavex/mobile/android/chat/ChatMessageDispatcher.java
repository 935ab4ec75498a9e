/*
 * Passes each stored incoming message to the open chat list, if one exists, and to the
 * recent-sessions screen. dispatch may be called from any thread, but its work is posted to the
 * main handler because it touches adapters and views. The chat list is found in
 * Variables.sessionMap, keyed by the session id as a Long.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.utils.Variables;

/**
 * Hands each stored incoming message to the chat list open on its session (if any) and refreshes
 * the recent-sessions list, on the main thread.
 */
public class ChatMessageDispatcher {
    private static final ChatMessageDispatcher INSTANCE = new ChatMessageDispatcher();

    public static ChatMessageDispatcher getInstance() {
        return INSTANCE;
    }

    public final void dispatch(final MessageHistory message) {
        RenrenApplication.getMainHandler().post(new Runnable() {
            public void run() {
                Object adapter = null;
                // The session id is a string, so it is parsed before the lookup; a non-numeric id
                // leaves adapter null and skips the append.
                try {
                    adapter = Variables.sessionMap.get(Long.valueOf(Long.parseLong(message.sessionId)));
                } catch (NumberFormatException e) {
                    // not a numeric session: no chat list can be open on it
                }
                if (adapter instanceof ChatListAdapter) {
                    ((ChatListAdapter) adapter).appendMessage(new ChatMessageModel(message), false);
                }
                // The recent-sessions list is refreshed for every message, whether or not a chat
                // list was found.
                ChatSessionContentFragment.refreshShown();
            }
        });
    }
}

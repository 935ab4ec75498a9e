/*
 * Drops the chat state kept for an account when it signs out. clean empties the static session
 * map, the voice queue and the list of sessions, then resets TalkManager. clearAll also deletes
 * the account's chat database.
 */
package com.meltavex.mobile.android.chat;

import android.content.Context;

import com.meltavex.mobile.android.network.talk.TalkManager;
import com.meltavex.mobile.android.utils.Variables;

/** Drops the chat state of the account that signs out. */
public class ChatCacheCleaner {

    /** Closes the chat connection and database and forgets the open lists and queued voices. */
    public static void clean() {
        Variables.sessionMap.clear();
        ChatListAdapter.sVoiceQueue.clear();
        ChatSessionContentFragment.sessions.clear();
        TalkManager.INSTANCE.reset();
    }

    /** As clean, and deletes the account's local chat database too. */
    public static void clearAll() {
        // The uid and context are read before clean runs, so the database named is the one for the
        // account before TalkManager.reset.
        long uid = TalkManager.INSTANCE.getUserId();
        Context context = TalkManager.INSTANCE.getContext();
        clean();
        if (uid != 0 && context != null) {
            // The file name is built from the uid; for example, uid 42 deletes talk_42.db. Nothing
            // is deleted when the uid is 0 or there is no context.
            context.deleteDatabase("talk_" + uid + ".db");
        }
    }
}

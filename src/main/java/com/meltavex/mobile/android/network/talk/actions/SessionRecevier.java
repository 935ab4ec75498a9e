package com.meltavex.mobile.android.network.talk.actions;

import com.meltavex.mobile.android.network.talk.db.MessageSource;

/**
 * Which chat session is open on screen: its messages are acknowledged as read when they arrive.
 */
public final class SessionRecevier {
    public static volatile OpenedSession currentSession = new OpenedSession();

    private SessionRecevier() {
    }

    /**
     * The chat screen of that session opened (open) or closed.
     */
    public static synchronized void sendSessionBroadcast(String id, MessageSource source, boolean open) {
        if (open) {
            if (!isSessionOpen(id, source)) currentSession = new OpenedSession(id, source);
            currentSession.openCount++;
        } else if (isSessionOpen(id, source) && --currentSession.openCount <= 0) {
            currentSession = new OpenedSession();
        }
    }

    public static boolean isSessionOpen(String id, MessageSource source) {
        OpenedSession session = currentSession;
        return session.id.equals(id) && session.source == source;
    }
}

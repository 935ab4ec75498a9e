package com.meltavex.mobile.android.network.talk.actions;

import android.content.Intent;

import com.meltavex.mobile.android.chat.ChatSessionContentFragment;
import com.meltavex.mobile.android.network.talk.TalkManager;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.eventhandler.EventType;
import com.meltavex.mobile.android.network.talk.eventhandler.NodeMessage;
import com.meltavex.mobile.android.network.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.mobile.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.mobile.android.talk.StatusNotificationAction;

/**
 * Which chat session is open on screen: its messages are acknowledged as read when they arrive.
 */
public final class SessionRecevier {
    public static volatile OpenedSession currentSession = new OpenedSession();

    private SessionRecevier() {
    }

    /**
     * The chat screen of that session opened (open) or closed. An opened session's messages are read: its read
     * receipt goes out and its unread count is zeroed (after the screen's own database work, which stores the session).
     */
    public static synchronized void sendSessionBroadcast(final String id, final MessageSource source, boolean open) {
        if (open) {
            if (!isSessionOpen(id, source)) currentSession = new OpenedSession(id, source);
            currentSession.openCount++;
            DBEvent.post(new SampleDBUIRequest() {
                public void dbOperation() {
                    new NodeMessage(MessageUtils.createAck(source, id, false), EventType.DIRECT).send();
                }

                public void onDbOperationFinishInUI() {
                    // its notice goes and the desktop counts its unread chats anew; the session list reads itself anew
                    StatusNotificationAction.cancelNotification(Integer.valueOf((int) Long.parseLong(id)));
                    TalkManager.INSTANCE.getContext().sendBroadcast(new Intent(ChatSessionContentFragment.UPDATE_ACTION));
                }
            });
        } else if (isSessionOpen(id, source) && --currentSession.openCount <= 0) {
            currentSession = new OpenedSession();
        }
    }

    public static boolean isSessionOpen(String id, MessageSource source) {
        OpenedSession session = currentSession;
        return session.id.equals(id) && session.source == source;
    }
}

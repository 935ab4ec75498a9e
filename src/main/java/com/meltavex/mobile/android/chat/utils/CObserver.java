/*
 * The contract for a chat row view bound to one message: it subscribes, unsubscribes, and shows
 * status and voice-state changes.
 */
package com.meltavex.mobile.android.chat.utils;

import com.meltavex.mobile.android.network.talk.db.MessageDirection;

/** A chat row view that shows the state changes of the message it is bound to. */
public interface CObserver {
    void subscribe(CSubject subject);

    void unsubscribe();

    void onStateChanged(int status, int index);

    void setVoiceState(int state, MessageDirection direction);
}

/*
 * Dispatches each message on the given Looper's thread by indexing EventType.values() with
 * msg.what and calling that entry's event.
 */
package com.meltavex.mobile.android.network.talk.eventhandler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands each message of the event thread to the event of its type: msg.what is the EventType
 * ordinal.
 */
public final class EventHandler extends Handler {
    public EventHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.what must lie between 0 and values().length - 1; any other value throws
        // ArrayIndexOutOfBoundsException on the looper thread.
        EventType.values()[msg.what].event.handleMessage(msg);
    }
}

/*
 * Starts one background looper thread named talk_events when INSTANCE is first touched, and
 * exposes a handler bound to it. obtainMessage tags each message with an EventType's ordinal as
 * its what code.
 */
package com.meltavex.mobile.android.network.talk.eventhandler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public enum EventHandlerThread {
    INSTANCE;

    private static final String threadName = "talk_events";
    private HandlerThread thread;

    public final Handler handler;

    private EventHandlerThread() {
        thread = new HandlerThread(threadName);
        thread.start();
        handler = new EventHandler(thread.getLooper());
    }

    public static Message obtainMessage(EventType type) {
        return INSTANCE.handler.obtainMessage(type.ordinal());
    }

}

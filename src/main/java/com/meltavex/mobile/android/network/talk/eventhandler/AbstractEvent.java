/*
 * Base of a handler that receives one Message on the talk event thread.
 */
package com.meltavex.mobile.android.network.talk.eventhandler;

import android.os.Message;

/**
 * Handling of one kind of talk event, run on the event thread.
 */
public abstract class AbstractEvent {
    public abstract void handleMessage(Message msg);
}

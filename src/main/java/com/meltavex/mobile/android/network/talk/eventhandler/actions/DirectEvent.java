/*
 * Sends messages, or reports their status, without any reply tracking.
 */
package com.meltavex.mobile.android.network.talk.eventhandler.actions;

import android.os.Message;

import com.meltavex.mobile.android.network.talk.eventhandler.AbstractEvent;
import com.meltavex.mobile.android.network.talk.eventhandler.IMessage;
import com.meltavex.mobile.android.network.talk.messagecenter.ConnectionManager;

public class DirectEvent extends AbstractEvent {

    @Override
    public final void handleMessage(Message msg) {
        IMessage nodeMessage = (IMessage) msg.obj;
        switch (msg.arg1){
            // After sending, control falls through to the status update, so the message also
            // receives status 2. Codes other than 2, 3 and 4 are ignored.
            case 2:
                ConnectionManager.send(nodeMessage);
            case 3:
            case 4:
                nodeMessage.setStatus(msg.arg1);
            break;
        }
    }

}

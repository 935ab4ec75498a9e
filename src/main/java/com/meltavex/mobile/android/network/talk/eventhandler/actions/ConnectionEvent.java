/*
 * Turns connection states into app-wide broadcasts. sendConnectionState queues the state to the
 * event thread, and handleMessage maps it to an intent action and broadcasts it through the
 * TalkManager context.
 */
package com.meltavex.mobile.android.network.talk.eventhandler.actions;

import android.content.Intent;
import android.os.Message;

import com.meltavex.mobile.android.network.talk.TalkManager;
import com.meltavex.mobile.android.network.talk.eventhandler.AbstractEvent;
import com.meltavex.mobile.android.network.talk.eventhandler.EventHandlerThread;
import com.meltavex.mobile.android.network.talk.eventhandler.EventType;

public class ConnectionEvent extends AbstractEvent {

    private static String connectionInProgressAction = "connection_in_progress";
    private static String connectionSuccessAction = "connection_success";
    private static String connectionFailureAction = "connection_failure";

    /**
     * Callable from any thread; the broadcast happens later on the event thread.
     */
    public static void sendConnectionState(int state){
        Message msg = EventHandlerThread.obtainMessage(EventType.CONNECTION);
        msg.arg1 = state;
        msg.sendToTarget();
    }

    @Override
    public final void handleMessage(Message msg) {
        Intent intent = new Intent();
        String action = null;
        // Only states 1, 4 and 3 map to an action; any other state returns without broadcasting.
        // The intent carries only the action and no extras.
        switch (msg.arg1) {
            case 1:
                action = connectionInProgressAction;
                break;

            case 4:
                action = connectionSuccessAction;
                break;

            case 3:
                action = connectionFailureAction;
                break;

            default:
                return;
        }
        intent.setAction(action);
        TalkManager.INSTANCE.getContext().sendBroadcast(intent);
    }

}

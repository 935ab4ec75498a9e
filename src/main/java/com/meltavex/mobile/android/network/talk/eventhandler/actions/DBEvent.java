/*
 * Runs DBRequest work on the event thread. post queues the request, and handleMessage calls
 * dbOperation with the stored argument. It then passes that argument and the result to
 * onDbOperationFinish, still on the event thread unless the subclass reposts it.
 */
package com.meltavex.mobile.android.network.talk.eventhandler.actions;

import android.os.Message;

import com.meltavex.mobile.android.network.talk.eventhandler.AbstractEvent;
import com.meltavex.mobile.android.network.talk.eventhandler.DBRequest;
import com.meltavex.mobile.android.network.talk.eventhandler.EventHandlerThread;
import com.meltavex.mobile.android.network.talk.eventhandler.EventType;

public class DBEvent extends AbstractEvent {

    public static void post(DBRequest req){
        Message msg = EventHandlerThread.obtainMessage(EventType.DB);
        msg.obj = req;
        msg.sendToTarget();
    }
    
    @Override
    public final void handleMessage(Message msg) {
        DBRequest operation = (DBRequest) msg.obj;
        Object arg = operation.getArg();
        Object newArg = operation.dbOperation(arg);
        operation.onDbOperationFinish(arg, newArg);
    }

}

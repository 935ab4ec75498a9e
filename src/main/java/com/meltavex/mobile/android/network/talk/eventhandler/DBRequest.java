/*
 * Holds a fixed argument that DBEvent passes to dbOperation, then together with its result to
 * onDbOperationFinish.
 */
package com.meltavex.mobile.android.network.talk.eventhandler;

public abstract class DBRequest {
    final Object kArg;
    public Object getArg(){
        return kArg;
    }
    public DBRequest(Object arg) {
        kArg = arg;
    }
    public abstract Object dbOperation(final Object arg);
    public abstract void onDbOperationFinish(final Object arg, final Object result);
}

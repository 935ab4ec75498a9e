/*
 * Moves a database request's finish callback onto the Android main thread. The finish callback may
 * run on any thread, so it posts a task that calls the UI callback with the same arg and result.
 */
package com.meltavex.mobile.android.network.talk.eventhandler;

import android.os.Handler;
import android.os.Looper;

public abstract class DBInUiRequest extends DBRequest{
    final Handler kUIHandler = new Handler(Looper.getMainLooper());
    public DBInUiRequest(Object arg) {
        super(arg);
    }
    @Override
    public final void onDbOperationFinish(final Object arg, final Object result) {
        kUIHandler.post(new Runnable() {
            
            @Override
            public void run() {
                onDbOperationFinishInUI(arg, result);
            }
        });
    }
    
    public abstract void onDbOperationFinishInUI(Object arg, Object result);

}

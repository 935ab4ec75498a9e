/*
 * Adapts DBInUiRequest to argument-free callbacks. The request is built with a null argument and
 * the Object overload of dbOperation returns null, so the UI callback drops two null values.
 */
package com.meltavex.mobile.android.network.talk.eventhandler;

public abstract class SampleDBUIRequest extends DBInUiRequest{

    public SampleDBUIRequest() {
        super(null);
    }

    @Override
    public Object dbOperation(Object arg) {
        dbOperation();
        return null;
    }
    
    public abstract void dbOperation();
    
    @Override
    public void onDbOperationFinishInUI(Object arg, Object result) {
        onDbOperationFinishInUI();
    }
    
    public abstract void onDbOperationFinishInUI();

}

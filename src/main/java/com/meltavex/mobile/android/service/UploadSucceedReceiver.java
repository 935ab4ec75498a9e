/*
 * On any broadcast, resets Variables.tabIndex to 0 under Variables.syncLock, which orders the
 * write with other holders of that lock.
 */
package com.meltavex.mobile.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.android.utils.Variables;

public class UploadSucceedReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        
        synchronized (Variables.syncLock) {
        	Variables.tabIndex=0;
        }
        
    }


}

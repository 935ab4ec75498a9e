/*
 * Thread whose run method injects a down-up event for the stored keyCode through Instrumentation.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.app.Instrumentation;

/** Sends a key press from a background thread. */
class FreshmanGroupProfileFragment$39 extends Thread {
    private FreshmanGroupProfileFragment fragment;
    private int keyCode;

    FreshmanGroupProfileFragment$39(FreshmanGroupProfileFragment fragment, int keyCode) {
        this.keyCode = keyCode;
    }

    @Override
    public void run() {
        // sendKeyDownUpSync waits for the event to be processed and may not be called on the main
        // thread; any exception is printed and dropped.
        try {
            Instrumentation inst = new Instrumentation();
            inst.sendKeyDownUpSync(this.keyCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

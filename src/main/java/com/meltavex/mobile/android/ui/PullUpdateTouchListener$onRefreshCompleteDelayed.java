/*
 * Delayed task that posts the listener's restoreFling to its handler when it runs, so the header
 * retracts after the completion message.
 */
package com.meltavex.mobile.android.ui;

/**
 * 刷新完成异步回调
 */
class PullUpdateTouchListener$onRefreshCompleteDelayed implements Runnable {
    private PullUpdateTouchListener listener;

    PullUpdateTouchListener$onRefreshCompleteDelayed(PullUpdateTouchListener tlistener){
        this.listener=tlistener;
    }
    @Override
   public void run() {

        listener.handler.post(this.listener.restoreFling);

    }

}

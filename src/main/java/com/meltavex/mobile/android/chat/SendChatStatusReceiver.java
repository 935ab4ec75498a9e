/*
 * Turns connection broadcasts into calls on a single listener: each received action maps to a
 * state code from 0 to 3, which is passed to onModeChanged, and a success action also triggers
 * onConnectSuccess first. setListener must be called before any broadcast arrives, because
 * onReceive calls the listener without a null check.
 */
package com.meltavex.mobile.android.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;

public class SendChatStatusReceiver extends BroadcastReceiver{
    
    private SendChatStatusReceiver$SetFlipperHeadModeListener listener;

    private String lastAction;

    /**
     * ChatContentFragment registers it, with itself as the listener, while it is created.
     */
    void registerActions(Context context) {
        // 注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("connection_in_progress");
        filter.addAction("connection_success");
        filter.addAction("connection_failure");
        context.registerReceiver(this, filter);
    }

    void setListener(SendChatStatusReceiver$SetFlipperHeadModeListener listener){
        this.listener = listener;
    }
    
    /* (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        String logText = "intent.getAction()=" + action;
        // 0: 未知, 1: 连接中, 2: 连接成功, 3: 连接失败
        int state = 0;
        if ("connection_in_progress".equals(action)) {
            state = 1;
        } else if ("connection_success".equals(action)) {
            Message message1 = new Message();
            message1.what = 1;
            // onConnectSuccess is called before onModeChanged(2).
            listener.onConnectSuccess();
            state = 2;
        } else if ("connection_failure".equals(action)) {
            state = 3;
        }
        // This runs for every action, including an unmatched one, which gives state 0.
        listener.onModeChanged(state);
    }

}

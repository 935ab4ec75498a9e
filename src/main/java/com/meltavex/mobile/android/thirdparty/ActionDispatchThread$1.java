/*
 * Login callback used by ActionDispatchThread when it must log in again before serving a request.
 */
package com.meltavex.mobile.android.thirdparty;

import android.content.Intent;

import com.meltavex.mobile.android.ui.Login;

/**
 * Holds the dispatching thread, for its context, and the reply intent that already carries the
 * request id.
 */
class ActionDispatchThread$1 implements Login.LoginStatusListener {
    private ActionDispatchThread dealerThread;
    private Intent resultIntent;

    ActionDispatchThread$1(ActionDispatchThread dealerThread, Intent intent) {
        this.dealerThread = dealerThread;
        this.resultIntent = intent;
    }

    @Override
    public final void onLoginSuccess() {
        // Success starts ActionDealer$setRenrenAccountManagerrTask with no arguments; no reply is
        // broadcast here.
        new ActionDealer$setRenrenAccountManagerrTask().execute(new Void[0]);
    }

    @Override
    public final void onLoginFailed(long number, String message, String messageCode) {
        // Failure turns the reply intent into RETURN_LOG_FAIL, with result false and the message.
        this.resultIntent.putExtra("result", false);
        this.resultIntent.putExtra("error_msg", message);
        this.resultIntent.setAction("com.meltavex.mobile.android.thirdparty.action.RETURN_LOG_FAIL");
        this.dealerThread.context.sendBroadcast(this.resultIntent);
    }

    @Override
    public final void onLoginDismissed() {
    }
}

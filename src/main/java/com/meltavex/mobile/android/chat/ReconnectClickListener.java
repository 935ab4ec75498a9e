/*
 * Handles a tap on the connection-failure header: when the network is up it asks for a manual
 * reconnect by broadcasting an intent, and otherwise it shows a network-error toast.
 */
package com.meltavex.mobile.android.chat;

import android.content.Intent;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;

class ReconnectClickListener implements View.OnClickListener {
    
    private SendChatStatusReceiver$FlipperHeadModeStrategy strategy;

    ReconnectClickListener(SendChatStatusReceiver$FlipperHeadModeStrategy strategy){
        strategy = strategy;
    }

    @Override
    public void onClick(View v) {
        if (ChatUtil.isNetworkAvailable(RenrenApplication.getInstance())) {
            // Nothing happens here beyond the broadcast; the reconnect itself is left to any
            // receiver registered for this action.
            RenrenApplication.getInstance().sendBroadcast(new Intent(
                    "manual_reconnect_server"));
        } else {
            Methods.showAppToast(
                    R.string.common_bar_network_error_msg, false);
        }
    }

}

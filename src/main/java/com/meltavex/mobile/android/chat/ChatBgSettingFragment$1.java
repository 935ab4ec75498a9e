/*
 * Broadcast receiver that closes the fragment's host activity whenever an intent reaches it; the
 * fragment's registration filter decides which broadcasts those are.
 */
package com.meltavex.mobile.android.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ChatBgSettingFragment$1 extends BroadcastReceiver {
    private ChatBgSettingFragment fragment;

    ChatBgSettingFragment$1(ChatBgSettingFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Finishing is skipped when the fragment holds no activity reference.
        if (fragment.activity != null) {
            fragment.activity.finish();
        }
    }
}

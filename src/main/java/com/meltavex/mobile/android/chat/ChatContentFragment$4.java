/*
 * Handler that shows a send-failed toast when a message with what 11 arrives, reading the text
 * from the fragment's activity resources; every other message is ignored.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.R;
import android.os.Handler;
import android.os.Message;

import com.meltavex.mobile.android.utils.Methods;

class ChatContentFragment$4 extends Handler {
	private ChatContentFragment fragment;

    ChatContentFragment$4(ChatContentFragment fragment) {
        this.fragment = fragment;
    }



	@Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 11:
            // The fragment's activity must be non-null by the time this runs, or getResources
            // fails.
            Methods.showToast(this.fragment.activity.getResources()
                    .getString(R.string.chat_content_send_failed), false);
            break;
        default:
            return;
        }
    }
}

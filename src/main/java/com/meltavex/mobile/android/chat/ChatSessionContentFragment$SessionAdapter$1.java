/*
 * Dialog click listener bound to the session adapter. Its onClick takes no action for any which
 * value, so picking an option changes nothing here.
 */
package com.meltavex.mobile.android.chat;

import android.content.DialogInterface;

class ChatSessionContentFragment$SessionAdapter$1 implements DialogInterface.OnClickListener {
    private ChatSessionContentFragment$SessionAdapter adapter;
    ChatSessionContentFragment$SessionAdapter$1(ChatSessionContentFragment$SessionAdapter _ada) {
        this.adapter = _ada;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}

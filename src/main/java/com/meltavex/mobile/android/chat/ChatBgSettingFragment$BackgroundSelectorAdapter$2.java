/*
 * Click handler for a tile that is ready to use. It reopens the chat for the session held in the
 * shared chat state, then broadcasts that the background changed and that the setting screen
 * should close. Finally it finishes its own activity.
 */
package com.meltavex.mobile.android.chat;

import android.content.Intent;
import android.view.View;

import com.meltavex.mobile.android.utils.Variables;

class ChatBgSettingFragment$BackgroundSelectorAdapter$2 implements View.OnClickListener {
    private ChatBgSettingFragment$BackgroundSelectorAdapter adapter;

    ChatBgSettingFragment$BackgroundSelectorAdapter$2(ChatBgSettingFragment$BackgroundSelectorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        //后台设置背景
        ChatContentFragment.startChatInFragment(adapter.fragment.activity, Variables.chatState.sessionId,
                Variables.chatState.sessionName, Variables.chatState.source, ChatAction.NORMAL_MESSAGE, adapter.fragment);
        // The update broadcast is sent before the close request.
        adapter.fragment.activity.sendBroadcast(new Intent("update_background"));

        //自身要有一个finish的动作
        adapter.fragment.activity.sendBroadcast(new Intent("setting_finish_self_action"));
        // The fragment's own receiver also finishes this activity when the close broadcast
        // arrives, so finish is reached by two paths.
        adapter.fragment.activity.finish();
    }
}

/*
 * Click listener that opens ChatContactContentFragment through TerminalIndependenceActivity with a
 * bundle of fixed values: userId 0, type 7 and action_type 1.
 */
package com.meltavex.mobile.android.chat;

import android.os.Bundle;
import android.view.View;

import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

class ChatSessionContentFragment$SelectFriendToChatBtnClick implements View.OnClickListener {
    private ChatSessionContentFragment fragment;
    private ChatSessionContentFragment$SelectFriendToChatBtnClick(ChatSessionContentFragment _frg) {
        this.fragment = _frg;
    }

    /**
     * The byte parameter is never read; it only gives a second constructor that reaches the
     * private one.
     */
    ChatSessionContentFragment$SelectFriendToChatBtnClick(ChatSessionContentFragment _frg, byte ignored) {
        this(_frg);
    }
    
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putLong("userId", 0);
        bundle.putInt("type", 7);
        bundle.putInt("action_type", 1);
        TerminalIndependenceActivity.startFragmentWithBundle(this.fragment.activity, ChatContactContentFragment.class, bundle, true, false, -1);
    }
}

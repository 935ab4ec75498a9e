/*
 * Click listener that closes the progress bar and opens the group chat for groupInfo's id and
 * name. When loadFrom is 2 it first broadcasts the chat finish-self action; other values go
 * straight to the chat.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.content.Intent;
import android.view.View;

import com.meltavex.mobile.android.chat.ChatAction;
import com.meltavex.mobile.android.chat.ChatContentFragment;
import com.meltavex.mobile.android.network.talk.db.MessageSource;

class FreshmanGroupProfileFragment$5 implements View.OnClickListener {
    private FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$5(FreshmanGroupProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dismissProgressBar();
        if (fragment.loadFrom == 2) {
            fragment.hostActivity.sendBroadcast(new Intent("chatcontentfragment_finish_self_action"));
        } else {
            int entry = fragment.loadFrom;
        }

        // groupInfo must be non-null here, because its id and name are read without a check.
        ChatContentFragment.startChatInFragment(fragment.hostActivity, fragment.groupInfo.groupId, fragment.groupInfo.groupName, MessageSource.GROUP, ChatAction.NORMAL_MESSAGE, fragment);
    }
}

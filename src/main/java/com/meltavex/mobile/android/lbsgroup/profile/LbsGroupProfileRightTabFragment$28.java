/*
 * Opens the group's chat from the profile screen on click.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.view.View;

import com.meltavex.mobile.android.chat.ChatAction;
import com.meltavex.mobile.android.chat.ChatContentFragment;
import com.meltavex.mobile.android.network.talk.db.MessageSource;

class LbsGroupProfileRightTabFragment$28 implements View.OnClickListener {
    private LbsGroupProfileRightTabFragment fragment;

     LbsGroupProfileRightTabFragment$28(LbsGroupProfileRightTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Passes groupId and groupName from groupInfo, marks the source as a group with a normal
        // message action, and hands the fragment itself over as the last argument.
        ChatContentFragment.startChatInFragment(this.fragment.activity, this.fragment.groupInfo.groupId, this.fragment.groupInfo.groupName, MessageSource.GROUP, ChatAction.NORMAL_MESSAGE, this.fragment);
    }
}

/*
 * Main-thread handler for the reply forwarded by FreshmanGroupProfileFragment$31. It reads the
 * "code" and "summary" fields. Any code other than 1 shows the summary in a confirm dialog, while
 * 1 raises the member count, sets userRole to 1, saves the room locally and opens the group chat.
 */
package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.android.R;
import android.content.Intent;

import com.meltavex.mobile.android.chat.ChatAction;
import com.meltavex.mobile.android.chat.ChatContentFragment;
import com.meltavex.mobile.android.lbsgroup.util.FreshmanGroupUtils;
import com.meltavex.mobile.android.network.talk.db.LbsGroupDao;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.utils.json.JsonObject;

class FreshmanGroupProfileFragment$31$1 implements Runnable {
    private FreshmanGroupProfileFragment$31 owner;
    private JsonObject response;

    FreshmanGroupProfileFragment$31$1(FreshmanGroupProfileFragment$31 owner, JsonObject response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        int code = (int) this.response.getNum("code");
        String summary = this.response.getString("summary");
        // The progress bar is dismissed before either branch, so it does not stay up after the
        // reply.
        owner.fragment.dismissProgressBar();
        if (code != 1) {
            // The dialog carries only the server summary and an OK label; the remaining arguments
            // are empty, null or false.
            FreshmanGroupUtils.showConfirmDialog(owner.fragment.hostActivity, summary, true, owner.fragment
                    .getResources().getString(R.string.freshman_group_confirm_ok), null, false, "", null);
        } else {
            // The local count is bumped without refetching; saveLocalRoom stores this incremented
            // value.
            owner.fragment.groupInfo.memberCount++;
            owner.fragment.userRole = 1;
            owner.fragment.needRefresh = true;
            owner.fragment.saveLocalRoom();
            // The finish-self broadcast is sent before startChatInFragment opens the chat for this
            // group.
            owner.fragment.hostActivity.sendBroadcast(new Intent("chatcontentfragment_finish_self_action"));
            ChatContentFragment.startChatInFragment(owner.fragment.hostActivity, owner.fragment.groupInfo.groupId, owner.fragment.groupInfo.groupName, MessageSource.GROUP, ChatAction.NORMAL_MESSAGE, owner.fragment);
        }
    }
}

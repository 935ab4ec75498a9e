/*
 * Finishes a join-group request on the main thread and always hides the progress indicator first.
 * When code is not 1, it shows a confirm dialog with the server summary. Otherwise it records the
 * join: it may notify memberTypeListener, bumps the member count, sets userRole to 1, updates the
 * join status and writes the group row through LbsGroupDao. It then broadcasts a finish action for
 * chat screens and opens the group chat.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.content.Intent;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.chat.ChatAction;
import com.meltavex.mobile.android.chat.ChatContentFragment;
import com.meltavex.mobile.android.lbsgroup.util.FreshmanGroupUtils;
import com.meltavex.mobile.android.network.talk.db.LbsGroupDao;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.utils.json.JsonObject;

class LbsGroupProfileRightTabFragment$34$1 implements Runnable {
    private LbsGroupProfileRightTabFragment$34 response;
    private JsonObject jsonObject;

    LbsGroupProfileRightTabFragment$34$1(LbsGroupProfileRightTabFragment$34 response, JsonObject jsonObject) {
        this.response = response;
        this.jsonObject = jsonObject;
    }

    @Override
    public void run() {
        int code = (int) this.jsonObject.getNum("code");
        String summary = this.jsonObject.getString("summary");
        // Running this before the code check clears the indicator on both the failure path and the
        // success path.
        LbsGroupProfileRightTabFragment.setProgressVisible(this.response.fragment, false);
        if (code != 1) {
            // The server summary is shown in the dialog together with the join-group string
            // resource.
            FreshmanGroupUtils.showConfirmDialog(this.response.fragment.activity, summary, true, this.response.fragment.getResources().getString(R.string.info_editor_group_join_group), null, false, "", null);
            return;
        }
        // The listener is told only when comeType is 1, a listener is registered, and groupType is
        // 2; groupType 1 is reported instead after a join reason is sent.
        if (this.response.fragment.comeType == 1 && LbsGroupProfileRightTabFragment.memberTypeListener != null && this.response.fragment.groupType == 2) {
            LbsGroupProfileRightTabFragment.memberTypeListener.onMemberTypeChanged(this.response.fragment.getResources().getString(R.string.lbsgroup_memberlist_common_member_group));
        }
        // The count and role change before the DAO write below, which stores memberCount and
        // userRole, so the saved row reflects the new member; for example, a group of 10 is saved
        // as 11.
        this.response.fragment.groupInfo.memberCount++;
        this.response.fragment.userRole = 1;
        LbsGroupProfileRightTabFragment.updateJoinStatus(this.response.fragment, true);
        LbsGroupDao.insertOrUpdateGroupById(Long.toString(this.response.fragment.groupInfo.groupId), this.response.fragment.groupInfo.groupName, this.response.fragment.groupInfo.headUrl, this.response.fragment.groupInfo.description, this.response.fragment.groupInfo.memberCount, this.response.fragment.groupInfo.maxMemberCount, this.response.fragment.groupInfo.groupLevel, this.response.fragment.groupInfo.groupCategory, this.response.fragment.groupInfo.groupTag, Long.toString(this.response.fragment.groupInfo.ownerId), this.response.fragment.notifyEnabled, this.response.fragment.groupInfo.poiId, this.response.fragment.userRole, true, this.response.fragment.groupInfo.joinType, this.response.fragment.groupInfo.verifyType, this.response.fragment.groupInfo.schoolName, this.response.fragment.groupInfo.address, this.response.fragment.groupInfo.createTime, this.response.fragment.groupInfo.extraInfo);
        // The finish broadcast goes out before the new chat is started, so receivers of this
        // action get it first.
        this.response.fragment.activity.sendBroadcast(new Intent("chatcontentfragment_finish_self_action"));
        ChatContentFragment.startChatInFragment(this.response.fragment.activity, this.response.fragment.groupInfo.groupId, this.response.fragment.groupInfo.groupName, MessageSource.GROUP, ChatAction.NORMAL_MESSAGE, this.response.fragment);
    }
}

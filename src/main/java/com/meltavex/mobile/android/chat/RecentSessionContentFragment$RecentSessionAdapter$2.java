/*
 * Row click handler used when actionType is 6. It broadcasts a group card to this app's package:
 * the fragment's group id, name, description and subtype, addressed to the chosen session, with
 * sourceFilter attached. It then sends the finish-self broadcast, which the fragment's
 * RecentSessionContentFragment$1 receiver turns into finishing the activity while it is
 * registered.
 */
package com.meltavex.mobile.android.chat;

import android.content.Intent;
import android.view.View;

import com.meltavex.mobile.android.lbsgroup.FreshmanGroupProfileFragment;
import com.meltavex.mobile.android.lbsgroup.model.GroupInfoTag;
import com.meltavex.mobile.android.network.talk.db.module.Session;

class RecentSessionContentFragment$RecentSessionAdapter$2 implements View.OnClickListener {
    
    private RecentSessionContentFragment$RecentSessionAdapter adapter;
    private Session session;
    
    RecentSessionContentFragment$RecentSessionAdapter$2(RecentSessionContentFragment$RecentSessionAdapter adapter, Session session) {
        this.adapter = adapter;
        this.session = session;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(FreshmanGroupProfileFragment.sendGroupCardAction);
         intent.setPackage(adapter.fragment.activity.getPackageName());
         intent.putExtra(GroupInfoTag.KEY_GROUP_ID, adapter.fragment.groupId);
         intent.putExtra(GroupInfoTag.KEY_GROUP_NAME, adapter.fragment.groupName);
         intent.putExtra(GroupInfoTag.KEY_GROUP_DESCRIPTION, adapter.fragment.groupDescription);
         intent.putExtra(GroupInfoTag.KEY_SUBTYPE, adapter.fragment.groupTag);
         
         // 为了发送群卡片到好友
         intent.putExtra(GroupInfoTag.KEY_RECEIVER_TYPE, GroupCardReceiverType.SESSION.name());
         intent.putExtra(GroupInfoTag.KEY_TYPE, "100");
         intent.putExtra(GroupInfoTag.KEY_SESSION, this.session);
         
         intent.putExtra("source_filter", adapter.fragment.sourceFilter);
         adapter.fragment.activity.sendBroadcast(intent);
         
         // 发送退出自己的广播
         adapter.fragment.activity.sendBroadcast(new Intent("chatcontact_finish_self_action"));
    }
}

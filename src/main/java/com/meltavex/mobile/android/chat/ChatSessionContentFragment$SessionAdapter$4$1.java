/*
 * Handles a choice from the long-press menu of a session row, using the session and name held by
 * its owning long-click listener. Position 0 opens a profile or info screen chosen by session
 * source, contact type and room type. Position 1 asks the adapter to show its delete dialog, and
 * any other position dismisses the dialog. For group-system-message sessions every position is
 * shifted up by one before this dispatch.
 */
package com.meltavex.mobile.android.chat;

import android.content.DialogInterface;
import android.os.Bundle;

import com.meltavex.mobile.android.desktop.DesktopActivityManager;
import com.meltavex.mobile.android.desktop.FragmentIntent;
import com.meltavex.mobile.android.lbsgroup.FreshmanGroupProfileFragment;
import com.meltavex.mobile.android.network.talk.db.ContactType;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.RoomType;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.profile.ProfileContentFragment;

class ChatSessionContentFragment$SessionAdapter$4$1 implements DialogInterface.OnClickListener {
    private ChatSessionContentFragment$SessionAdapter$4 owner;
    ChatSessionContentFragment$SessionAdapter$4$1(ChatSessionContentFragment$SessionAdapter$4 _ow) {
        this.owner = _ow;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.owner.session.lastMsgType == MessageType.GROUPSYSMSG) {
            // Shifting by one maps this menu's position 0 to the delete branch and position 1 to
            // the dismiss branch.
            which += 1;
            Log.d("MARK", "点击LBS群系统消息长按响应，which = " + which);
        }

        if (which == 0) {
            switch (this.owner.session.source) {
                case SINGLE:
                    // Public-account single sessions open their settings page, passing sid as text
                    // and false; other single sessions open the user's profile.
                    if (owner.session.contactType == ContactType.PUBLIC_ACCOUNT) {
                        PublicServiceSettingFragment.start(
                                owner.adapter.fragment.activity,
                                String.valueOf(owner.session.sid), false);
                    } else {
                        Bundle bundle = new Bundle();
                        // uid is sid parsed as a long, so non-numeric text throws
                        // NumberFormatException here; initTab -1 is stored as a long, not an int.
                        bundle.putLong("uid", Long.parseLong(this.owner.session.sid));
                        bundle.putString("name", this.owner.sessionName);
                        bundle.putLong("initTab", -1);
                        new FragmentIntent(ProfileContentFragment.class, DesktopActivityManager
                                .getInstance().getDesktopActivity(), owner.adapter.fragment
                                .getFragmentManager(), bundle).launch();
                    }
                    break;
                case GROUP:
                    // Only discussion and freshman groups react to position 0; a group with any
                    // other room type does nothing.
                    if (this.owner.session.roomType == RoomType.DISCUESSION_GROUP) {
                        GroupChatInfoFragment.startWithRoomIds(this.owner.adapter.fragment.activity,
                                this.owner.session.sid, this.owner.session.name);
                    } else if (this.owner.session.roomType == RoomType.FRESH_MAN_GROUP) {
                        // A null sid is only logged, which also keeps Long.parseLong from being
                        // called with null below.
                        if (this.owner.session.sid != null) {
                            Log.d("ChatSessionContentFragment",
                                    "从聊天会话列表长按后的OptionMenu进入群主， roomID即groupID = "
                                            + this.owner.session.sid);
                            Bundle bundle = new Bundle();
                            bundle.putLong("group_id", Long.parseLong(this.owner.session.sid));
                            new FragmentIntent(FreshmanGroupProfileFragment.class, DesktopActivityManager.getInstance()
                                    .getDesktopActivity(), owner.adapter.fragment.getFragmentManager(), bundle).launch();
                        } else {
                            Log.d("ChatSessionContentFragment",
                                    "从聊天会话列表长按后的OptionMenu进入群主，sessionItem.sid = null");
                        }

                    }
                    break;
                default:
                    break;
            }
        } else if (which == 1) {
            this.owner.adapter.showDeleteDialog(this.owner.session);
        } else {
            dialog.dismiss();
        }
    }
}

/*
 * Broadcast receiver that stages a group business card for sending. It copies the group id, name,
 * description, head URL, session, type, sub-type, room and, for FRIENDS, the contact list from the
 * intent onto the fragment's card fields. It then shows a confirm dialog whose buttons are
 * FreshmanGroupProfileFragment$3$2 (send) and $3$1 (cancel). The send listener reads those fields
 * later, so they are all set before the dialog shows.
 */
package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.android.R;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.android.chat.GroupCardReceiverType;
import com.meltavex.mobile.android.lbsgroup.model.GroupInfoTag;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.module.Session;

import java.util.ArrayList;

class FreshmanGroupProfileFragment$3 extends BroadcastReceiver {
    final FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$3(FreshmanGroupProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // valueOf throws if the receiver-type extra is absent or names no GroupCardReceiverType
        // constant.
        GroupCardReceiverType type = GroupCardReceiverType.valueOf(intent.getStringExtra(GroupInfoTag.KEY_RECEIVER_TYPE));
        // A missing group id reads as 0.
        fragment.cardGroupId = intent.getLongExtra(GroupInfoTag.KEY_GROUP_ID, 0L);
        fragment.cardGroupName = intent.getStringExtra(GroupInfoTag.KEY_GROUP_NAME);
        fragment.cardGroupDescription = intent.getStringExtra(GroupInfoTag.KEY_GROUP_DESCRIPTION);
        fragment.cardGroupHeadUrl = intent.getStringExtra(GroupInfoTag.KEY_GROUP_HEAD_URL);
        fragment.cardSession = (Session) intent.getSerializableExtra(GroupInfoTag.KEY_SESSION);
        fragment.cardType = intent.getStringExtra(GroupInfoTag.KEY_TYPE);
        // cardContacts is only replaced for FRIENDS, so other types keep whatever list an earlier
        // broadcast left.
        if (type == GroupCardReceiverType.FRIENDS) {
            fragment.cardContacts = (ArrayList) intent.getSerializableExtra("contact");
        }

        fragment.cardSubType = intent.getStringExtra(GroupInfoTag.KEY_SUBTYPE);
        // A missing sub-type defaults to "1".
        if (fragment.cardSubType == null) {
            fragment.cardSubType = "1";
        }

        fragment.cardRoom = (Room) intent.getSerializableExtra("room");
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.hostActivity);
        builder.setMessage(R.string.freshman_group_send_card_message).setPositiveButton(R.string.freshman_group_send_card_confirm, new FreshmanGroupProfileFragment$3$2(this, type)).setNegativeButton(R.string.chat_send_card_cancel, new FreshmanGroupProfileFragment$3$1(this)).create().show();
    }
}

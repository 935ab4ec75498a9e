/*
 * Unpacks a group card share request from the broadcast intent into the fragment's fields, then
 * asks the user to confirm. LbsGroupProfileRightTabFragment$2$2 reads those fields when the user
 * accepts, so they must all be set before the dialog is shown.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.chat.GroupCardReceiverType;
import com.meltavex.mobile.android.lbsgroup.model.GroupInfoTag;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.module.Session;

import java.util.ArrayList;

class LbsGroupProfileRightTabFragment$2 extends BroadcastReceiver {
    final LbsGroupProfileRightTabFragment fragment;

     LbsGroupProfileRightTabFragment$2(LbsGroupProfileRightTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Enum.valueOf throws IllegalArgumentException for an unknown name and
        // NullPointerException when the extra is missing.
        GroupCardReceiverType groupCardReceiverType = GroupCardReceiverType.valueOf(intent.getStringExtra(GroupInfoTag.RECEIVER_TYPE));
        // A missing group ID defaults to 0.
        this.fragment.timestamp = intent.getLongExtra(GroupInfoTag.GROUP_ID, 0);
        this.fragment.extraName = intent.getStringExtra(GroupInfoTag.GROUP_NAME);
        // The description is stored in extraNumber and the head URL in extraTitle; the send calls
        // pass them in that same field order.
        this.fragment.extraNumber = intent.getStringExtra(GroupInfoTag.GROUP_DESCRIPTION);
        this.fragment.extraTitle = intent.getStringExtra(GroupInfoTag.GROUP_HEAD_URL);
        this.fragment.session = (Session) intent.getSerializableExtra(GroupInfoTag.SESSION);
        this.fragment.sourceTag2 = intent.getStringExtra(GroupInfoTag.SECOND_SOURCE_TAG);
        // selectedMembers is replaced only for FRIENDS; for other types it keeps any earlier
        // value.
        if (groupCardReceiverType == GroupCardReceiverType.FRIENDS) {
            this.fragment.selectedMembers = (ArrayList) intent.getSerializableExtra("contact");
        }
        this.fragment.sourceTag = intent.getStringExtra(GroupInfoTag.SOURCE_TAG);
        // A missing source tag defaults to "1".
        if (this.fragment.sourceTag == null) {
            this.fragment.sourceTag = "1";
        }
        // The room is read for every type, but only the group branches of the confirm handler use
        // it.
        this.fragment.roomInfo = (Room) intent.getSerializableExtra("room");
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.activity);
        builder.setMessage(R.string.room_share_confirm_share);
        // The positive button sends through LbsGroupProfileRightTabFragment$2$2 with the type
        // parsed above; the negative button only dismisses.
        builder.setPositiveButton(R.string.room_share_confirm_sure, new LbsGroupProfileRightTabFragment$2$2(this, groupCardReceiverType)).setNegativeButton(R.string.room_share_confirm_cancel, new LbsGroupProfileRightTabFragment$2$1(this)).create().show();
    }
}

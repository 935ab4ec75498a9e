/*
 * Row click listener that decides what tapping a group does, based on the chatAction the fragment
 * read from its arguments. Forward mode opens the chat screen for that room with the message to
 * forward. Feed sharing and group cards send a broadcast instead of opening a screen. Anything
 * else opens the group chat normally, and every branch ends with the same broadcast.
 */
package com.meltavex.mobile.android.chat;

import android.content.Intent;
import android.view.View;

import com.meltavex.mobile.android.lbsgroup.FreshmanGroupProfileFragment;
import com.meltavex.mobile.android.lbsgroup.model.GroupInfoTag;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.module.Room;

class AllGroupFragment$AllGroupAdapter$1 implements android.view.View.OnClickListener {
    private AllGroupFragment$AllGroupAdapter adapter;
    private Room room;

    AllGroupFragment$AllGroupAdapter$1(AllGroupFragment$AllGroupAdapter adapter, Room room) {
       this.adapter = adapter;
       this.room = room;
    }

    @Override
	public void onClick(View v) {
        // Forward and feed modes also need a non-null forwardMessage; without one, the click falls
        // through to the normal chat branch.
        if (adapter.fragment.chatAction == ChatAction.FORWARD_MESSAGE
                && adapter.fragment.forwardMessage != null) {
            ChatContentFragment.startChatForward(adapter.fragment.activity,
                    Long.parseLong(room.roomId), room.roomName, MessageSource.GROUP,
                    ChatAction.FORWARD_MESSAGE, adapter.fragment.forwardMessage);
        } else if (adapter.fragment.chatAction == ChatAction.FEED_TO_TALK
                && adapter.fragment.forwardMessage != null) {
            // The broadcast action is the source_filter string from the fragment's arguments. It
            // carries the feed id, the chosen room tagged as target type room, and the message.
            Intent intent = new Intent(adapter.fragment.sourceFilter);
            intent.putExtra("feed_id", adapter.fragment.feedId);
            intent.putExtra("target_type", "room");
            intent.putExtra("room", room);
            intent.putExtra("feed_message", adapter.fragment.forwardMessage);
            adapter.fragment.activity.sendBroadcast(intent);
        } else if (adapter.fragment.chatAction == ChatAction.GROUP_CARD) {
            // Group card mode does not check forwardMessage. It broadcasts the card fields read in
            // onCreate, plus source_filter and the CHAT_GROUP receiver type.
            Intent intent = new Intent(FreshmanGroupProfileFragment.sendGroupCardAction);
            intent.putExtra("room", room);
            intent.putExtra(GroupInfoTag.KEY_GROUP_ID, adapter.fragment.groupCardId);
            intent.putExtra(GroupInfoTag.KEY_GROUP_NAME, adapter.fragment.groupCardName);
            intent.putExtra(GroupInfoTag.KEY_GROUP_DESCRIPTION, adapter.fragment.groupCardIntro);
            intent.putExtra(GroupInfoTag.KEY_GROUP_HEAD_URL, adapter.fragment.groupCardLogo);
            intent.putExtra(GroupInfoTag.KEY_SUBTYPE, adapter.fragment.groupCardTag);
            intent.putExtra("source_filter", adapter.fragment.sourceFilter);
            intent.putExtra(GroupInfoTag.KEY_RECEIVER_TYPE, GroupCardReceiverType.CHAT_GROUP.name());
            adapter.fragment.activity.sendBroadcast(intent);
        } else {
            // roomId is held as a string and parsed to long; Long.parseLong throws
            // NumberFormatException if it is not numeric.
            ChatContentFragment.startChatInFragment(adapter.fragment.activity, Long.parseLong(room.roomId), room.roomName, MessageSource.GROUP,
                    ChatAction.NORMAL_MESSAGE, adapter.fragment);
        }
        // Sent after every branch, including the normal chat one.
        adapter.fragment.activity.sendBroadcast(new Intent("chatcontact_finish_self_action"));
    }
}

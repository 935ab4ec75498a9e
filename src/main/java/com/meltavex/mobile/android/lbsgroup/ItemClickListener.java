/*
 * Handles a tap on one group row, choosing the action from the fragment's chatAction and
 * forwardMessage. A forward starts a forward chat, while a feed share and a group card each send a
 * broadcast carrying the room. Any other case opens a normal group chat. Every branch except the
 * group card one also broadcasts chatcontact_finish_self_action.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.content.Intent;
import android.view.View;

import com.meltavex.mobile.android.chat.ChatAction;
import com.meltavex.mobile.android.chat.ChatContentFragment;
import com.meltavex.mobile.android.chat.GroupCardReceiverType;
import com.meltavex.mobile.android.lbsgroup.model.GroupInfoTag;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;

class ItemClickListener implements View.OnClickListener
{
    private LBSGroupAdapter adapter;
    /**
     * Null when the adapter's item at that position is null.
     */
    private Room room;
    ItemClickListener(LBSGroupAdapter adapter, Room room)
    {
        this.adapter = adapter;
        this.room = room;
    }
    public void onClick(View v)
    {
        // Java asserts are usually off on Android. A null room is still passed to the constructor
        // when getView gets a null item, and such a row does nothing when tapped.
        assert (null != room);
        if (room == null)
        {
            return;
        }
        Log.d("MARK", "AllLBSGroupFragment - mActionType = " + adapter.fragment.chatAction + ", forwardMessage = " + adapter.fragment.forwardMessage);

        // roomId must parse as a long, or Long.parseLong throws NumberFormatException.
        if (adapter.fragment.chatAction == ChatAction.FORWARD_MESSAGE && adapter.fragment.forwardMessage != null)
        {
            Log.d("MARK", "AllLBSGroupFragment - \u8f6c\u53d1");
            ChatContentFragment.startChatForward(adapter.fragment.activity, Long.parseLong(room.roomId), room.roomName, MessageSource.GROUP, ChatAction.FORWARD_MESSAGE,
                    adapter.fragment.forwardMessage);
            adapter.fragment.activity.sendBroadcast(new Intent("chatcontact_finish_self_action"));
        }
        else if (adapter.fragment.chatAction == ChatAction.FEED_TO_TALK && adapter.fragment.forwardMessage != null)
        {
            // The broadcast's action is the source_filter taken from the arguments. With
            // FEED_TO_TALK but a null forwardMessage, the tap falls through to the normal chat
            // branch.
            Intent intent = new Intent(adapter.fragment.sourceFilter);
            intent.putExtra("feed_id", adapter.fragment.feedId);
            intent.putExtra("target_type", "room");
            intent.putExtra("feed_message", adapter.fragment.forwardMessage);
            intent.putExtra("room", room);
            adapter.fragment.activity.sendBroadcast(intent);
            adapter.fragment.activity.sendBroadcast(new Intent("chatcontact_finish_self_action"));
        }
        else if (adapter.fragment.chatAction == ChatAction.GROUP_CARD)
        {
            // Carries the tapped room, the group card fields from the arguments and the receiver
            // type LBS_GROUP. No finish broadcast is sent in this branch.
            Intent intent = new Intent(FreshmanGroupProfileFragment.sendGroupCardAction);
            intent.putExtra("room", room);

            intent.putExtra(GroupInfoTag.KEY_GROUP_ID, adapter.fragment.groupId);
            intent.putExtra(GroupInfoTag.KEY_GROUP_NAME, adapter.fragment.groupName);
            intent.putExtra(GroupInfoTag.KEY_GROUP_HEAD_URL, adapter.fragment.groupHeadUrl);
            intent.putExtra(GroupInfoTag.KEY_GROUP_DESCRIPTION, adapter.fragment.groupDescription);
            intent.putExtra(GroupInfoTag.KEY_TYPE, adapter.fragment.groupOwnerName);
            intent.putExtra(GroupInfoTag.KEY_SUBTYPE, adapter.fragment.groupPoiName);
            intent.putExtra(GroupInfoTag.KEY_RECEIVER_TYPE, GroupCardReceiverType.LBS_GROUP.name());
            intent.putExtra("source_filter", adapter.fragment.sourceFilter);
            adapter.fragment.activity.sendBroadcast(intent);
        }
        else
        {
            Log.d("MARK", "AllLBSGroupFragment - \u975e\u8f6c\u53d1");
            // Reached when chatAction is null or any value not handled above, or when a forward
            // action has no forwardMessage.
            ChatContentFragment.startChatInFragment(adapter.fragment.activity, Long.parseLong(room.roomId), room.roomName, MessageSource.GROUP, ChatAction.NORMAL_MESSAGE,
                    adapter.fragment);
            adapter.fragment.activity.sendBroadcast(new Intent("chatcontact_finish_self_action"));
        }
    }
}

/*
 * Loads a chat session's data and then applies it to the screen, as a SampleDBUIRequest with a
 * database step (dbOperation) and a UI step (onDbOperationFinishInUI). The database step fills the
 * fragment's currentRoom or currentContact by session type, plus overrideSpeaker and
 * pendingMessages. The UI step reads those same fields to show the unread notice, fetch the group
 * profile, fill the chat adapter and run any pending forward. It therefore relies on dbOperation
 * having set them.
 */
package com.meltavex.mobile.android.chat;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.RoomType;
import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Variables;

class ChatContentFragment$20 extends SampleDBUIRequest {
	final ChatContentFragment fragment;

	ChatContentFragment$20(ChatContentFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void dbOperation() {
		if (fragment.sessionType == MessageSource.GROUP) {
			fragment.currentRoom = Room.getRoom(fragment.sessionId + "", fragment.sessionName);
			// When the screen was opened as a group chat, a room stored as DISCUESSION_GROUP is
			// switched to FRESH_MAN_GROUP and saved. That room type is what later allows the
			// profile request in the UI step.
			if (fragment.chatAction == ChatAction.GROUP_CHAT) {
				if (fragment.currentRoom.roomType == RoomType.DISCUESSION_GROUP) {
					fragment.currentRoom.roomType = RoomType.FRESH_MAN_GROUP;
					fragment.currentRoom.save();
				}
			}
		} else if (fragment.sessionType == MessageSource.SINGLE) {
			fragment.currentContact = Contact.getContact(fragment.sessionId + "", fragment.sessionName, "");
		}
		// The speaker contact is looked up or built from the Variables fields, using
		// lastUpdateTime as its id.
		fragment.overrideSpeaker = Contact.getContact(Variables.lastUpdateTime + "", Variables.cachedText,
				Variables.cachedUrl);
		// The loaded messages are held in pendingMessages until the UI step shows them.
		fragment.pendingMessages = fragment.loadRecentMessages();
	    String string = "lastmessages size " + fragment.pendingMessages.size();
	}

	@Override
	public void onDbOperationFinishInUI() {
		if (fragment.sessionType == MessageSource.GROUP) {
			String string = "unreadCount :" + fragment.currentRoom.unreadCount;
		}
		// The unread-hint notice appears only for group sessions whose room reports too many
		// unread messages and still has notifications on. Tapping it runs the flipper right
		// listener, and the notice can be closed.
		if (fragment.sessionType == MessageSource.GROUP && fragment.currentRoom.isTooManyUnreadcount()
				&& fragment.currentRoom.isSendNotification) {
			ChatContentFragment$NoticeLayoutMode.INSTANCE
					.attachTo(fragment.rootView).setText(R.string.lbsgroup_unreadhit)
					.setOnClickListener(fragment.getFlipperRightListener()).setCloseable(true)
					.setIcon(R.drawable.lbsgroup_unread_hit)
					.setCloseIcon(R.drawable.chat_flipper_close_tip).show(fragment.rootView);

		}
		// The profile fetch runs only for FRESH_MAN_GROUP rooms with a non-empty groupId, because
		// groupId is parsed with Long.valueOf. ChatContentFragment$20$1 handles the reply, using
		// the MY_PREF preferences.
		if (fragment.currentRoom != null && fragment.currentRoom.roomType == RoomType.FRESH_MAN_GROUP
				&& !TextUtils.isEmpty(fragment.currentRoom.groupId)) {
			String joinTime = "" + fragment.currentRoom.groupMemberCount;
			SharedPreferences preferences = RenrenApplication.getInstance().getSharedPreferences("MY_PREF", 0);
			ServiceProvider.getLbsGroupProfile(new ChatContentFragment$20$1(this, preferences), Long
					.valueOf(fragment.currentRoom.groupId), 0L, 0L, "", false);
		}
		boolean hasUnreadHistory = false;
		if (fragment.sessionType == MessageSource.GROUP) {
			hasUnreadHistory = fragment.currentRoom.unreadCount.intValue() != 0;
		} else if (fragment.sessionType == MessageSource.SINGLE) {
			hasUnreadHistory = fragment.currentContact.unreadCount.intValue() != 0;
		}
		ChatContentFragment.HandleRRThread thread = fragment.new HandleRRThread(true);
		thread.start();
		fragment.updateFlipperHead();
		// A null or empty list leaves the adapter as it is. Otherwise the adapter's messages are
		// replaced with the loaded ones and the list scrolls to its bottom.
		if (fragment.pendingMessages == null || fragment.pendingMessages.isEmpty()) {
			// do nothing.
		} else {
			fragment.chatAdapter.messages.clear();
			fragment.chatAdapter.prependMessages(fragment.pendingMessages);
			fragment.chatListView.setSelection(fragment.chatListView.getBottom());
		}
		// The forward actions run last, after the adapter has been filled with the loaded history.
		if (fragment.chatAction == ChatAction.FORWARD_MESSAGE) {
			fragment.sendForwardMessage(fragment.forwardMessage);
		}
		
		if(fragment.chatAction == ChatAction.FEED_TO_TALK) {
			fragment.sendPendingForward();
		}
	}
}

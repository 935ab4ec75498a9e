/*
 * Refreshes the chat header's notification state. The database step reloads the current room when
 * it is a FRESH_MAN_GROUP. The UI step sets the flipper head's notice icon and isNoticeStopped
 * flag from the room's isSendNotification, then passes the mode to setFlipperMode.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.network.talk.db.RoomType;
import com.meltavex.mobile.android.network.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.mobile.android.ui.base.BaseActivity;

class ChatContentFragment$21 extends SampleDBUIRequest {
	private ChatContentFragment fragment;

	ChatContentFragment$21(ChatContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void dbOperation() {
		if (fragment.currentRoom.roomType == RoomType.FRESH_MAN_GROUP) {
			fragment.currentRoom.reload();
		}
	}

	@Override
	public void onDbOperationFinishInUI() {
		fragment.flipperHeadMode.noticeIcon = fragment.activity.getResources().getDrawable(
				R.drawable.chat_sendnotice_stop);
		// With notifications off, the head is marked stopped, and the close icon is swapped only
		// in night mode; otherwise the close icon is left as it was.
		if (!fragment.currentRoom.isSendNotification) {
			if (BaseActivity.nightModeEnabled) {
				fragment.flipperHeadMode.closeIcon = fragment.activity.getResources().getDrawable(
						R.drawable.chat_close_button_night);
			}
			fragment.flipperHeadMode.isNoticeStopped = true;
		} else {
			fragment.flipperHeadMode.isNoticeStopped = false;
		}
		fragment.setFlipperMode(fragment.flipperHeadMode);
	}
}

package com.meltavex.mobile.android.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ChatContentFragment$7 extends BroadcastReceiver {
 
	 private ChatContentFragment fragment;

         ChatContentFragment$7(ChatContentFragment paramChatContentFragment) {
             this.fragment = paramChatContentFragment;
         }

         @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
		long uid = paramIntent.getLongExtra("group_notification_userid", 0L);
		boolean isGroup = paramIntent.getBooleanExtra("is_group", false);
		paramIntent.getAction();
		// Each action shows a different notice, but only for this group session when the view and
		// room are present.
		if ("group_fill_notification_member".equals(paramIntent.getAction())) {
			if (isGroup && (uid == this.fragment.sessionId)) {
				if ((this.fragment.rootView != null) && (this.fragment.currentRoom != null)) {
					// The member notice opens the photo click listener.
					ChatContentFragment$NoticeLayoutMode
							.INSTANCE
							.attachTo(this.fragment.rootView)
							.setText(2131100136)
							.setOnClickListener(this.fragment.photoClickListener)
							.setIcon(2130837549)
							.setCloseable(true)
							.show(this.fragment.rootView);
				} 
			} 
		} else if ("group_fill_notification_uploadphoto".equals(paramIntent
				.getAction())) {
			if (isGroup && (uid == this.fragment.sessionId)) {
				if ((this.fragment.rootView != null) && (this.fragment.currentRoom != null)) {
					// The upload-photo notice opens the emotion click listener.
					ChatContentFragment$NoticeLayoutMode
							.INSTANCE
							.attachTo(this.fragment.rootView)
							.setText(2131100135)
							.setOnClickListener(this.fragment.emotionClickListener)
							.setIcon(2130837549)
							.setCloseable(true)
							.show(this.fragment.rootView);
				} 
			} 
		} else if ("group_fill_notification_share".equals(paramIntent
				.getAction()) && isGroup && (uid == this.fragment.sessionId)
				&& (this.fragment.rootView != null) && (this.fragment.currentRoom != null)) {
			// The share notice opens the camera click listener.
			ChatContentFragment$NoticeLayoutMode
					.INSTANCE
					.attachTo(this.fragment.rootView)
					.setText(2131100137)
					.setOnClickListener(this.fragment.cameraClickListener)
					.setIcon(2130837549)
					.setCloseable(true)
					.show(this.fragment.rootView);
		}
	}
}

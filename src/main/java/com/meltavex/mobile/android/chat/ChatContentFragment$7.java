/*
 * Broadcast receiver that turns three group-guide actions into the shared notice banner for the
 * open group chat. "group_fill_notification_member" shows the photos hint wired to
 * photoClickListener, "group_fill_notification_uploadphoto" shows the emotions hint wired to
 * emotionClickListener, and "group_fill_notification_share" shows the camera hint wired to
 * cameraClickListener. Each needs is_group true, a user id equal to the fragment's sessionId, and
 * a non-null root view and room.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ChatContentFragment$7 extends BroadcastReceiver {
 
	 private ChatContentFragment fragment;

         ChatContentFragment$7(ChatContentFragment fragment) {
             this.fragment = fragment;
         }

         @Override
        public void onReceive(Context context, Intent intent) {
		// A missing user id reads as 0 and a missing is_group reads as false, so an intent without
		// is_group never shows a banner.
		long uid = intent.getLongExtra("group_notification_userid", 0L);
		boolean isGroup = intent.getBooleanExtra("is_group", false);
		intent.getAction();
		// Putting the constant first means a null action matches no branch instead of throwing.
		if ("group_fill_notification_member".equals(intent.getAction())) {
			if (isGroup && (uid == this.fragment.sessionId)) {
				if ((this.fragment.rootView != null) && (this.fragment.currentRoom != null)) {
					// All three banners share the same icon and are closeable; only the text and
					// the click listener differ.
					ChatContentFragment$NoticeLayoutMode
							.INSTANCE
							.attachTo(this.fragment.rootView)
							.setText(R.string.chat_guide_tap_for_photos)
							.setOnClickListener(this.fragment.photoClickListener)
							.setIcon(R.drawable.chat_notification)
							.setCloseable(true)
							.show(this.fragment.rootView);
				} 
			} 
		} else if ("group_fill_notification_uploadphoto".equals(intent
				.getAction())) {
			if (isGroup && (uid == this.fragment.sessionId)) {
				if ((this.fragment.rootView != null) && (this.fragment.currentRoom != null)) {
					ChatContentFragment$NoticeLayoutMode
							.INSTANCE
							.attachTo(this.fragment.rootView)
							.setText(R.string.chat_guide_tap_for_emotions)
							.setOnClickListener(this.fragment.emotionClickListener)
							.setIcon(R.drawable.chat_notification)
							.setCloseable(true)
							.show(this.fragment.rootView);
				} 
			} 
		} else if ("group_fill_notification_share".equals(intent
				.getAction()) && isGroup && (uid == this.fragment.sessionId)
				&& (this.fragment.rootView != null) && (this.fragment.currentRoom != null)) {
			// This branch puts its checks in one condition, which gives the same result as the
			// nested checks in the two branches above.
			ChatContentFragment$NoticeLayoutMode
					.INSTANCE
					.attachTo(this.fragment.rootView)
					.setText(R.string.chat_guide_tap_for_camera)
					.setOnClickListener(this.fragment.cameraClickListener)
					.setIcon(R.drawable.chat_notification)
					.setCloseable(true)
					.show(this.fragment.rootView);
		}
	}
}

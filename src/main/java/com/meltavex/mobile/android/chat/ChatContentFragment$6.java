/*
 * Broadcast receiver that shows the notice banner about group notification settings in the open
 * chat. It reads the session id and source from the intent and ignores any source other than GROUP
 * and any other session. When the root view and room exist and the room's isSendNotification is
 * set, it shows the shared banner with the settings text, the fragment's flipper-right listener, a
 * close button and its icons.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.android.network.talk.db.MessageSource;

class ChatContentFragment$6 extends BroadcastReceiver {
          
	
       private ChatContentFragment fragment ;

           ChatContentFragment$6(ChatContentFragment fragment) {
            this.fragment = fragment;
        }

    @Override
        public void onReceive(Context context, Intent intent) {
            //从intent中获取信息
    	    String sessionId = intent.getStringExtra("session_id");
            String sessionSource = intent.getStringExtra("session_source");
            
            // MessageSource.valueOf throws IllegalArgumentException for an unknown name and
            // NullPointerException when the session_source extra is missing.
            if ((!MessageSource.valueOf(sessionSource).equals(MessageSource.GROUP))) {
                return;
            }
            // session_id must be a decimal long string; for example, "1024" matches a fragment
            // whose sessionId is 1024, and a non-numeric id throws.
            boolean sameSession = Long.parseLong(sessionId) == this.fragment.sessionId;
            if (sameSession) {
                // Both checks guard the banner calls, which need the root view and read the room.
                if ((this.fragment.rootView!= null) && (this.fragment.currentRoom != null)) {
                    if (this.fragment.currentRoom.isSendNotification) {
                        // Each call in the chain configures the single shared INSTANCE, and show
                        // then displays it in rootView.
                        ChatContentFragment$NoticeLayoutMode
                            .INSTANCE
                            .attachTo(this.fragment.rootView)
                            .setText(R.string.chat_guide_tap_for_settings)
                            .setOnClickListener(this.fragment.getFlipperRightListener())
                            .setCloseable(true)
                            .setIcon(R.drawable.v6_0_chat_news_overload_notification_icon)
                            .setCloseIcon(R.drawable.v6_0_chat_news_overload_layout_bg)
                            .show(this.fragment.rootView);
                    } 
                } 
            }
        }
    }

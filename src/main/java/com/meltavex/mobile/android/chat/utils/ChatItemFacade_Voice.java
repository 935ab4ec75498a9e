/*
 * Binds a voice chat message: an unplayed marker, the play button state, a container level taken
 * from the play time, and a time label, with taps handled by the play listener. The label shows
 * the stored play time when startTime is 0 and state is not 2, and the remaining play time
 * otherwise.
 */
package com.meltavex.mobile.android.chat.utils;

import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.chat.AudioChatListButton;
import com.meltavex.mobile.android.chat.AudioChatTimeTextView;
import com.meltavex.mobile.android.chat.ChatListAdapter;
import com.meltavex.mobile.android.chat.ChatMessageModel;

public class ChatItemFacade_Voice extends ChatItemFacade {

    @Override
    protected final void bindContent(
            View parentView, ChatMessageModel model,ChatListAdapter adapter) {
        View contentView = parentView.findViewById(R.id.chat_voice);
        final ChatVoiceItemContainer container = (ChatVoiceItemContainer)contentView.findViewById(R.id.voice_layout);
        View voiceStatus = parentView.findViewById(R.id.voice_message_status);
        // The status view may be absent from the row layout. Any data1 other than
        // "voice_unplayed", including null, hides it.
        if (voiceStatus != null) {
            if ("voice_unplayed".equals(model.getHistory().data1)) {
                // 未播放
                voiceStatus.setVisibility(View.VISIBLE);
            } else {
                // 已播放
                voiceStatus.setVisibility(View.GONE);
            }
        }
        AudioChatListButton btnVoicePlay = (AudioChatListButton)contentView.findViewById(R.id.voiceLayout_play);
        AudioChatTimeTextView textVoiceTime = (AudioChatTimeTextView)contentView.findViewById(R.id.voiceLayout_time);
        btnVoicePlay.setState(model.state,model.getHistory().direction);
        final int voiceTime = model.getHistory().playTime;
        container.setLevel(voiceTime);
        // For example, a playTime of 7 is shown as two spaces, then 7, then a double quote.
        if ((model.startTime == 0) && (model.state != 2)) {
            if (voiceTime >= 10)
                textVoiceTime.setText("  "+voiceTime + "\"");
            else
                textVoiceTime.setText("  "+ voiceTime + "\"");
        } else {
            int time = model.getRemainingPlayTime();
            String logText = "itemfacade time-- " + time;
            if (time < 10)
                textVoiceTime.setText("  "+time + "\"");
            else
                textVoiceTime.setText("  "+time + "\"");
        }
        contentView.setOnClickListener(new ChatItemFacade_Voice$PlayVoiceOnclick(this, model,adapter));
    }
}

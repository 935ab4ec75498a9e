/*
 * Renders one chat message row and reacts to state changes pushed by a CSubject it observes.
 * subscribe and unsubscribe keep at most one subject. The subject's notifications arrive in
 * onStateChanged as numeric status codes, each of which shows or hides the row's image, progress,
 * retry and voice-duration views. setVoiceState either forwards a voice state to the row's audio
 * button or, for state 7, simulates a tap on the voice view.
 */
package com.meltavex.mobile.android.chat;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.chat.utils.CObserver;
import com.meltavex.mobile.android.chat.utils.CSubject;
import com.meltavex.mobile.android.chat.utils.ChatVoiceItemContainer;
import com.meltavex.mobile.android.network.talk.db.MessageDirection;
import com.meltavex.mobile.android.network.talk.utils.TalkFileLog;

public class ChatItemView extends LinearLayout implements CObserver {

    /**
     * The single subject this row observes; it is null when the row is detached from any message.
     */
    private CSubject subject = null;

    private static Handler handler = new Handler() ;
    
    public ChatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Removes this view from the subject's observers so it stops receiving updates, then forgets
     * the subject.
     */
    @Override
    public void unsubscribe() {
        if (subject != null) {
            subject.removeObserver(this);
            subject = null;
        }
    }
    
    @Override
    public void setVoiceState(int state, MessageDirection direction) {
        // State 7 is not passed to the button; it clicks the voice view so that view's own click
        // handling runs.
        if (state == 7) {
            View v = findViewById(R.id.chat_item_voice);
            v.performClick();
            return;
        }
        AudioChatListButton audioListButton = (AudioChatListButton) findViewById(R.id.chat_chat_voice_button);
        audioListButton.setState(state, direction);
    }
    
    @Override
    public void onStateChanged(int status, int index) {
        ChatMessageModel chatMessageModel = null;
        // Only a ChatMessageModel subject has its history read; the returned value is not used
        // here.
        if (subject instanceof ChatMessageModel) {
            chatMessageModel = (ChatMessageModel) subject;
        }
        if (chatMessageModel != null) {
            chatMessageModel.getHistory();
        }
        switch (status) {
        // Status 0 advances the voice button's animation by one frame. Cases 0, 4 and 5 assume
        // their views exist and do not check for null.
        case 0:
            AudioChatListButton audioListButton = (AudioChatListButton) findViewById(R.id.chat_chat_voice_button);
            audioListButton.nextFrame();
            break;
        case 2:
            ImageView retryButton = (ImageView) findViewById(R.id.chat_item_error_button);
            if (retryButton != null) {
                retryButton.setVisibility(View.VISIBLE);
            }
            break;
        case 3:
            ImageView retry = (ImageView) findViewById(R.id.chat_item_error_button);
            if (retry != null) {
                retry.setVisibility(View.GONE);
            }
            break;
        // Status 4 sets the voice level from index and then continues into case 5, so the duration
        // text also shows index.
        case 4:
        	ChatVoiceItemContainer voiceLevelView = (ChatVoiceItemContainer) findViewById(R.id.chatting_item_voice_container);
            voiceLevelView.setLevel(index);
            // falls through to also update the duration text
        case 5:
        	// The text is two spaces, the number and a double quote; for example, index 12 shows
        	// as   12".
        	TextView duration = (TextView) findViewById(R.id.chat_duration);
        	duration.setText("  "+index+"\"");
            break;
        // Statuses 6 to 8 toggle the image and its progress bar: 6 shows the image only, 7 hides
        // both, and 8 shows the progress bar only.
        case 6:
            TalkFileLog.rotate();
            ImageView imageView = (ImageView) findViewById(R.id.chat_item_image_view);
            ProgressBar progressView = (ProgressBar) findViewById(R.id.chat_item_progress);

            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }
            break;
        case 7:
        	TalkFileLog.rotate();
            ImageView load = (ImageView) findViewById(R.id.chat_item_image_view);
            ProgressBar progressLoad = (ProgressBar) findViewById(R.id.chat_item_progress);

            if (load != null) {
                load.setVisibility(View.GONE);
            }
            if (progressLoad != null) {
                progressLoad.setVisibility(View.GONE);
            }
            break;
        case 8:
        	TalkFileLog.rotate();
            ImageView loading = (ImageView) findViewById(R.id.chat_item_image_view);
            ProgressBar progressLoading = (ProgressBar) findViewById(R.id.chat_item_progress);

            if (loading != null) {
                loading.setVisibility(View.GONE);
            }
            if (progressLoading != null) {
                progressLoading.setVisibility(View.VISIBLE);
            }
            break;
        // Status 9 marks the message as failed to send and hides both the image and the progress
        // bar.
        case 9:
            setUnavailable();
            ImageView retryBtn = (ImageView) findViewById(R.id.chat_item_image_view);
            ProgressBar progress = (ProgressBar) findViewById(R.id.chat_item_progress);
            if (retryBtn != null) {
                retryBtn.setVisibility(View.GONE);
            }
            if (progress != null) {
                progress.setVisibility(View.GONE);
            }
            break;
        // Status 10 hides the error button and shows the duration area and progress bar; status 11
        // hides the duration area and progress bar again.
        case 10:
        	View     duration_container = findViewById(R.id.chatting_length_container);
        	ProgressBar voice_loading   = (ProgressBar) findViewById(R.id.chat_item_progress);
        	ImageView display           = (ImageView) findViewById(R.id.chat_item_error_button);
        	if (display != null) {
        		display.setVisibility(View.GONE);
        	}
        	if (duration_container != null) {
        		duration_container.setVisibility(View.VISIBLE);
        	}
        	if (voice_loading != null) {
        		voice_loading.setVisibility(View.VISIBLE);
        	}
            break;
        case 11:
        	View duration_container1 = findViewById(R.id.chatting_length_container);
        	View voice_loading1 =findViewById(R.id.chat_item_progress);
            if (duration_container1 != null) {
                duration_container1.setVisibility(View.GONE);
            }
            if (voice_loading1 != null) {
                voice_loading1.setVisibility(View.GONE);
            }
        	break;
        default:
        }
    }

    /**
     * The failure text is set only when both the error image and the string are present; otherwise
     * the row is left unchanged.
     */
    private void setUnavailable() {
        ImageView retry = (ImageView) findViewById(R.id.chat_item_error_image);
        TextView textView = (TextView) findViewById(R.id.chat_item_error_text);
        String message = RenrenApplication.getInstance().getResources().getString(R.string.chat_message_send_failed);
        if (retry != null && message != null) {
            retry.setVisibility(View.GONE);
            textView.setText(message);
        }
    }
    
    /**
     * Detaches from any previous subject first, so the row never listens to two messages at once.
     */
    @Override
    public void subscribe(CSubject s) {
        if (subject != null) {
            unsubscribe();
        }
        this.subject = s;
    }

}

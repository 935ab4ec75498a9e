/*
 * Image button that animates a voice message's playback icon. A static initializer loads the frame
 * drawables once per class, shared by every instance; setState picks the single idle frame or the
 * three-frame active set by state and message direction, and nextFrame, called repeatedly by the
 * caller, steps through the chosen set and wraps around.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meltavex.mobile.android.network.talk.db.MessageDirection;
import com.meltavex.mobile.android.service.VarComponent;

public class AudioChatListButton extends ImageView {

    /**
     * Shared by all instances and filled once in the static block below, so VarComponent resources
     * must be ready before the class is first loaded.
     */
    private static Drawable[] activeSendDrawables = new Drawable[3];
    private static Drawable[] activeRecvDrawables = new Drawable[3];
    private static Drawable[] idleSendDrawables = new Drawable[1];
    private static Drawable[] idleRecvDrawables = new Drawable[1];
    /**
     * Index into currentFrames of the drawable shown now; setState resets it to 0.
     */
    private int frameIndex = 0;
    private Drawable[] currentFrames = new Drawable[1];

    static {
        activeSendDrawables[0] = VarComponent.getResources().getDrawable(R.drawable.v6_0_1_chat_talk_send_playing_2);
        activeSendDrawables[1] = VarComponent.getResources().getDrawable(R.drawable.v6_0_1_chat_talk_send_playing_0);
        activeSendDrawables[2] = VarComponent.getResources().getDrawable(R.drawable.v6_0_1_chat_talk_send_playing_1);
        
        activeRecvDrawables[0] = VarComponent.getResources().getDrawable(R.drawable.v6_0_1_chat_talk_rec_playing_2);
        activeRecvDrawables[1] = VarComponent.getResources().getDrawable(R.drawable.v6_0_1_chat_talk_rec_playing_0);
        activeRecvDrawables[2] = VarComponent.getResources().getDrawable(R.drawable.v6_0_1_chat_talk_rec_playing_1);
        idleSendDrawables[0] = VarComponent.getResources().getDrawable(R.drawable.v6_0_1_chat_talk_send_playing);
        
        idleRecvDrawables[0] = VarComponent.getResources().getDrawable(R.drawable.v6_0_1_chat_talk_rec_playing);
    }
    
    
    public AudioChatListButton(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public AudioChatListButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioChatListButton(Context context) {
        super(context);
    }

    /**
     * Advances one frame and wraps: with three frames the index runs 0, 1, 2, 0; with one frame it
     * stays 0.
     */
    public final void nextFrame() {
        if (frameIndex < currentFrames.length - 1) {
            frameIndex++;
        } else {
            frameIndex = 0;
        }
        if (currentFrames.length == 1) {
            frameIndex = 0;
        }
        setImageDrawable(currentFrames[frameIndex]);
    }

    /**
     * 设置当前chatview状态
     */
    public void setState(int state, MessageDirection type) {
        // States 0, 1 and 3 show the idle frame and 2 the animated set; any other state, or a
        // direction other than the two checked, keeps the current frames but still restarts at
        // frame 0.
        switch (state) {
        case 0:
        case 1:
        case 3:
            if (type == MessageDirection.SEND_TO_SERVER) {
                currentFrames = idleSendDrawables;
            } else if (type == MessageDirection.RECV_FROM_SERVER) {
                currentFrames = idleRecvDrawables;
            }
            break;
        case 2:
            if (type == MessageDirection.SEND_TO_SERVER) {
                currentFrames = activeSendDrawables;
            } else if(type == MessageDirection.RECV_FROM_SERVER) {
                currentFrames = activeRecvDrawables;
            }
            break;
        }
        frameIndex = 0;
        setImageDrawable(currentFrames[frameIndex]);
    }

}

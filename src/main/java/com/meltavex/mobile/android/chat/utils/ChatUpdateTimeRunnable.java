/*
 * Ticks the play time of one message once per second on the given handler, sending update code 5
 * with the remaining time and code 4 with the full play time to reset it. start swaps in a new
 * message after resetting the previous one; stop and stopIfCurrent end the ticking.
 */
package com.meltavex.mobile.android.chat.utils;

import android.os.Handler;

import com.meltavex.mobile.android.chat.ChatMessageModel;

public class ChatUpdateTimeRunnable implements Runnable {
    private ChatMessageModel message = null;

    private Handler handler = null;

    private boolean running = true;

    public ChatUpdateTimeRunnable(Handler mainHandler) {
        handler = mainHandler;
    }

    private void setMessage(ChatMessageModel m) {
        message = m;
    }

    public final void stop() {
        if (message != null) {
        	message.startTime = 0;
        	message.notifyUpdate(4, message.getHistory().playTime.intValue());
        	running = false;
        }
    }
    public final void stopIfCurrent(ChatMessageModel m) {
        if (message != null && message == m) {
        	message.startTime = 0;
        	message.notifyUpdate(4, message.getHistory().playTime.intValue());
        	running = false;
        }
    }
    /**
     * The previous message is reset with code 4 before it is replaced.
     */
    public final void start(ChatMessageModel m) {
    	if(message != null) {
    		message.notifyUpdate(4, message.getHistory().playTime.intValue());
    	}
        message = m;
        running = true;
        handler.post(this);
    }
    // 更新播放时间和播放进度
    @Override
    public void run() {
        if (message != null) {
            int currentTime = message.getRemainingPlayTime();
            // A result of -1 from getRemainingPlayTime ends the loop here without rescheduling.
            if (currentTime == -1) {
                message.notifyUpdate(4, message.getHistory().playTime.intValue());
            } else {
                message.notifyUpdate(5, currentTime);
                // After stop clears running, a tick that was already posted may still run once,
                // but it does not post another.
                if (running) {
                    handler.postDelayed(this, 1000);
                }
            }
        }
    }
}

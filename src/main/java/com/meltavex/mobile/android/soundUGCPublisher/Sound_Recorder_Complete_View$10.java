/*
 * Main-thread handler that drives the recorder countdown. Each tick message adds one to the
 * owner's elapsed seconds and reports the new count. Once the count passes the allowed time, it
 * queues a stop message 300 ms later.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

import android.os.Handler;
import android.os.Message;

/**
 * 计时器Handler
 */
class Sound_Recorder_Complete_View$10 extends Handler {

    private Sound_Recorder_Complete_View owner;

    Sound_Recorder_Complete_View$10(Sound_Recorder_Complete_View owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case Sound_Recorder_Complete_View.MSG_TICK:
            owner.elapsedSeconds++;
            if (owner.progressListener != null) {
                owner.progressListener.onProgress(owner.elapsedSeconds);
                // The test is strictly greater-than. With audioTime 60, tick 61 is the first to
                // queue the stop, so the display counts all 60 seconds first. The check runs only
                // when a progress listener is set.
                if (owner.elapsedSeconds > owner.audioTime) { // 时间到了，延迟后停止
                    Message msgStop = Message.obtain();
                    msgStop.what = 17;
                    owner.timerHandler.sendMessageDelayed(msgStop, 300);
                }
            }
            break;

        // This is the delayed stop message queued above, and it ends recording through the owner.
        case 17:
            owner.stopRecording();
            break;

        default:
            break;
        }
    }


}

/*
 * Callback run on the time label's handler once recording passes its time limit.
 */
package com.meltavex.mobile.android.chat;

/**
 * 录音最多时间监听
 */
public interface AudioChatRecordTimeListener {

    public void onTimeLimitReached();

}

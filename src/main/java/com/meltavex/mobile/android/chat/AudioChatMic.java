/*
 * Drives the recording popup through its visual states. Callers pass a state number to
 * setMicState, which rewrites the icon, tip, time label and volume bar inherited from
 * AudioChatMicView and shows or dismisses the popup. The two too-short states run a 300 ms
 * java.util.Timer whose task posts to a Handler, so the follow-up switch to state 2 (dismiss)
 * happens on the thread that called setMicState rather than on the timer thread. cancelTimers
 * stops the delete timer and the inherited volume timer.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.R;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.network.talk.utils.CyLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 麦克风的所有状态
 */
public class AudioChatMic extends AudioChatMicView {

    /**
     * These values match the case labels in setMicState: 1 start, 2 stop, 3 cancel, 4 finished, 5
     * resume, 6 too short, 7 too short while cancelling.
     */
    private static int stateStart = 1;//开始
    private static int stateStop = 2;//停止
    private static int stateCancel = 3;//取消
    private static int stateFinish = 4;//录音结束
    private static int stateResume = 5;//继续
    private static int stateTooShort =6;//时间过短
    private static int stateTooShortDelete =7;//时间过短

    /**
     * Last state passed to setMicState, recorded before any view change.
     */
    public int micState;

    public Timer pendingTimer = null;
    /**
     * Created by state 7 and cleared by cancelTimers; the state-7 handler checks it for null
     * before dismissing.
     */
    public Timer shortDeleteTimer = null;
    
    public AudioChatMic(View anchor, int width, int height, ViewGroup viewGroup) {
        super(anchor, width, height, viewGroup);
    }
    /**
     * 取消计时器
     */
    public final void cancelTimers(){
        // Only the delete timer and the volume timer are stopped here; the state-6 timer is local
        // to setMicState and cannot be reached. The volume timer is created only in the
        // constructor, so after this the volume bar stops refreshing for this popup.
        if(shortDeleteTimer !=null){
            shortDeleteTimer.cancel();
            shortDeleteTimer = null;
        }
        if(volumeTimer!=null){
            volumeTimer.cancel();
            volumeTimer = null;
        }
    }
    /**
     * 设置录音按钮的界面的状态
     */
    public final void setMicState(int state) {
        // Stored first, so the field matches the requested state even for numbers with no case,
        // which change nothing else.
        micState = state;
        switch (state) {
        case 1://开始 
            anchorView.findViewById(R.id.chat_voice_value).setVisibility(View.VISIBLE);
            setTipVisible(true);
            setTipMessage(RenrenApplication.getInstance().getResources().getString(
                            R.string.audio_mic_slide_up_to_cancel));
            anchorView.findViewById(R.id.recorder_ring).setVisibility(View.VISIBLE);//设置音量的显示
            micIcon.setBackgroundResource(R.drawable.mic_view);
            setWindowShowing(true);
            setTimeVisible(true);
            timeText.setText("0\"");
            // Limit of 60 seconds: the label shows 1" up to 60" and the listener below fires on
            // the 61st tick.
            timeText.setSunTime(60);
            timeText.startTimer();
            timeText.setOnAudioChatRecordTimeListener(new AudioChatRecordTimeListener() {

                @Override
                public void onTimeLimitReached() {
                    // Called from the time label's handler once the count passes 60; it switches
                    // the popup to the finished look without dismissing it.
                    markRecording(true);
                    setTimeVisible(false);
                    showTooShort();
                    setTipMessage(RenrenApplication.getInstance().getResources().getString(
                            R.string.audio_mic_recording_finished));
                }
            });
            break;
        case 2://停止录音
            setWindowShowing(false);
            // Resets the shared static volume so the next popup's bar starts empty.
            AudioChatMicView.volume = 0;
            break;
        case 3://取消
            showRecordingIcon();
            anchorView.findViewById(R.id.chat_voice_value).setVisibility(View.GONE);
            setTimeVisible(true);
            setTipMessage(RenrenApplication.getInstance().getResources().getString(
                            R.string.audio_mic_release_to_cancel));
            update();
            break;
        case 4://录音结束
            showTooShort();
            setTimeVisible(false);
            setTipMessage(RenrenApplication.getInstance().getResources().getString(
                    R.string.audio_mic_recording_finished));
            setTipVisible(true);
            break;
        case 5://重新进入
            setTipVisible(true);
            micIcon.setBackgroundResource(R.drawable.mic_view);
            anchorView.findViewById(R.id.chat_voice_value).setVisibility(View.VISIBLE);
            setTimeVisible(true);
            setTipMessage(RenrenApplication.getInstance().getResources().getString(
                            R.string.audio_mic_slide_up_to_cancel));
            break;
        case 6://时间过短时的第一阶段展示
            // 标为时间过短
            CyLog.info("Timer=======>AudioChatMic.micStateShort(AudioChatMic:123)");
            // Local timer: only the handler below cancels it, after the 300 ms delay and before
            // dismissing through state 2.
            final Timer timer = new Timer();
            micIcon.setBackgroundResource(R.drawable.v5_7_chat_sound_short);
            anchorView.findViewById(R.id.chat_voice_value).setVisibility(View.GONE);
            setTipMessage(RenrenApplication.getInstance().getResources().getString(
                            R.string.audio_mic_too_short));
            setTimeVisible(false);
            setTipMessage(RenrenApplication.getInstance().getResources().getString(
                    R.string.audio_mic_too_short));
            setTipVisible(true);
            final Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if(msg.what == 1){
                        timer.cancel();
                        setMicState(2);
                    }
                }
            };
            final TimerTask timertask = new TimerTask(){
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    // Drops any dismiss message still queued on this handler so at most one is
                    // pending.
                    handler.removeMessages(1);
                    handler.sendMessage(msg);
                }
            };
            timer.schedule(timertask, 300);
            break;
        case 7://删除是的第一阶段时间过短
            CyLog.info("Timer=======>AudioChatMic.micStateShortDel(AudioChatMic:164)");
            shortDeleteTimer = new Timer();
            showRecordingIcon();//变换界面状态
            setTimeVisible(false);
            setTipMessage(RenrenApplication.getInstance().getResources().getString(
                            R.string.audio_mic_release_to_cancel));
            update();
            final Handler deleteHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The null check skips the dismiss if cancelTimers cleared the timer after
                    // this message was sent.
                    if(msg.what == 1 && shortDeleteTimer != null){
                        shortDeleteTimer.cancel();
                        setMicState(2);
                    }
                }   
            };
            final TimerTask timertask1 = new TimerTask(){
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    deleteHandler.sendMessage(msg);
                }           
            };
            // After 300 ms the task posts to deleteHandler, which then dismisses the popup through
            // state 2.
            shortDeleteTimer.schedule(timertask1, 300);
            break;
        }
    }

}

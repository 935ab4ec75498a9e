/*
 * Popup window that shows microphone feedback while recording: an icon, a volume bar, a tip line
 * and a running time label. The anchor view passed in is also the popup's content view, so the
 * widgets found through getContentView() and those found later through anchorView are the same
 * views. A static volume value, written by setVolume, is copied into the bar every 100 ms by a
 * timer task that posts to volumeHandler. Subclasses such as AudioChatMic combine the show and set
 * methods here into whole states.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.R;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.network.talk.utils.CyLog;

import java.util.Timer;
import java.util.TimerTask;

public class AudioChatMicView extends PopupWindow {
    /**
     * 录音的显示界面
     */
    ImageView micIcon;
    /**
     * 展现录音时候的音量大小
     */
    ProgressBar volumeBar;
    private TextView tipText;
    AudioChatRecordTimeTextView timeText;
    /**
     * 刷新音量的计时器
     */
    Timer volumeTimer;
    /**
     * 刷新音量条的Handler
     */
    Handler volumeHandler;

    /**
     * Static, so every popup instance reads the same value; setVolume can be called from any
     * class, and the bar only picks it up on the next 100 ms tick.
     */
    static int volume;
    public View anchorView;
    public ViewGroup parentGroup;

    private boolean recordStarted = false;
    /**
     * 声音大小 
     */
    private int level;

    public AudioChatMicView(View anchor, int width, int height,
            ViewGroup viewGroup) {
        // PopupWindow(View, int, int) makes anchor the content view, which is why the findViewById
        // calls below search the anchor's layout.
        super(anchor, width, height);
        this.anchorView = anchor;
        this.parentGroup = viewGroup;
        micIcon = (ImageView) getContentView().findViewById(R.id.chat_background_image);
        volumeBar = (ProgressBar) getContentView().findViewById(R.id.chat_voice_value);
        tipText = (TextView) getContentView().findViewById(R.id.tv);
        timeText = (AudioChatRecordTimeTextView) getContentView().findViewById(R.id.chat_talk_recordTime);
        anchor.setBackgroundResource(R.drawable.mic_background);
        // The handler has to exist before startVolumeTimer, because the first timer task runs at
        // once and sends to it.
        ensureHandler();
        volume = 0;
        startVolumeTimer();
    }

    /**
     * 创建刷新音量条的Handler
     */
    final void ensureHandler(){
        if(volumeHandler ==null){
            // Created on the constructing thread, so volumeBar is updated there instead of on the
            // timer thread.
            volumeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                case 3://前进一小格
                    volumeBar.setProgress(volume);
                    break;
                }
            }
            };
        }
    }
    /**
     * 设置麦克风图标
     */
    private void setMicIcon(ImageView imageView) {
        micIcon = imageView;
    }
    /**
     * 设置提示文本控件
     */
    private void setTipText(TextView textView) {
        tipText = textView;
    }

    /**
     * 设定时间文本控件
     */
    private void setTimeText(AudioChatRecordTimeTextView textView) {
        timeText = textView;
    }

    /**
     * 设置音量大小 
     */
    public static void setVolume(int cur){
        volume = cur;
    }
    
    /**
     * 刷新progressbar shape
     */
    private void refreshVolumeBar(){
        volumeBar.setProgress(volume);
    }
    /**
     * 每隔0.1s判听筒的录音音量大小,并更新页面
     */
    private void startVolumeTimer(){
        CyLog.info("Timer==========>AudioChatMicView.volueProgresson");
        // Fires immediately and then every 100 ms until volumeTimer is cancelled; each run sends
        // message 3, which the handler turns into setProgress(volume).
        volumeTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = 3;
                volumeHandler.sendMessage(msg);
            }
        };
        volumeTimer.schedule(task, 0, (long)(100));
    }
    /**
     * 得到麦克风图标
     */
    private ImageView getMicIcon(){
        return micIcon;
    }
    /**
     * 得到提示语
     */
    private TextView getTipText(){
        return tipText;
    }
    /**
     * 录音时间监听
     */
    public final void setRecordTimeListener(
            AudioChatRecordTimeListener listener) {
        timeText.setOnAudioChatRecordTimeListener(listener);
    }
    
    public final void setTipMessage(String message) {
        tipText.setText(message);
    }
    /**
     * 设定录音的提示显示状态
     */
    public final void setWindowShowing(boolean show) {
        if (show) {
            // Shows centered over parentGroup when it is set or no activity is attached; only with
            // parentGroup null and an activity attached does it use the activity's decor view.
            showAtLocation(parentGroup != null || activity == null ? parentGroup
                    : activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else {
            dismiss();
        }
    }
    /** The activity the mic window shows over when it has no parent group. */
    private Activity activity;

    public final void attachActivity(Activity a) {
        activity = a;
    }

    /**
     * 得到mic的位置
     */
    public final int[] getCenteredBounds(Activity activity) {
        // Returns left, right, top, bottom of the popup centered on the screen, e.g. a 1080x1920
        // screen and a 400x300 popup give [340, 740, 810, 1110]; sizes are halved with integer
        // division, so an odd size comes out one pixel smaller.
        int[] bounds = new int[4];
        int width = getWidth();
        int height = getHeight();
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        int screenHeight = outMetrics.heightPixels;
        int screenCenterX = screenWidth / 2;
        int screenCenterY = screenHeight / 2;
        bounds[0] = screenCenterX - (width / 2);
        bounds[1] = screenCenterX + (width / 2);
        bounds[2] = screenCenterY - (height / 2);
        bounds[3] = screenCenterY + (height / 2);
        return bounds;
    }
    /**
     * 显示录音的图标
     */
    public final void showRecordingIcon(){
        // Used by the cancel states of AudioChatMic together with the release-to-cancel tip.
        micIcon.setBackgroundResource(R.drawable.v5_7_chat_waste_button);
    }
    /**
     * 设定录音的最多时间
     */
    public final void setMaxRecordTime(int max){
        timeText.setSunTime(60);
    }
    /**
     * 标定是否在录音
     */
    public final void markRecording (boolean recording){
        recordStarted = true;
    }
    /**
     * 展示时间太短的状态
     */
    public final void showTooShort() {
        // Shares its icon with showCancelState; the two differ only in the tip string.
        micIcon.setBackgroundResource(R.drawable.v5_7_chat_sound_short);
        anchorView.findViewById(R.id.chat_voice_value).setVisibility(View.GONE);
        setTipMessage(RenrenApplication.getInstance().getResources().getString(
                R.string.audio_mic_recording_finished));
    }
    /**
     * 设定时间文本的显示状态
     */
    public final void setTimeVisible(boolean status){
        if(status){
            timeText.setVisibility(View.VISIBLE);
        }else{
            timeText.setVisibility(View.GONE);
        }
    }
    /**
     * 展示取消的状态
     */
    public final void showCancelState() {
        micIcon.setBackgroundResource(R.drawable.v5_7_chat_sound_short);
        anchorView.findViewById(R.id.chat_voice_value).setVisibility(View.GONE);
        setTipMessage(RenrenApplication.getInstance().getResources().getString(
                R.string.audio_mic_too_short));
    }
    /**
     * 设定提示状态
     */
    public final void setTipVisible(boolean status){
        tipText.setVisibility(View.VISIBLE);
    }
    /**
     * 展示录音状态
     */
    public final void showRecordingState() {
        // Opposite of the too-short look: restores the mic icon and shows the volume bar again.
        micIcon.setBackgroundResource(R.drawable.mic_view);
        anchorView.findViewById(R.id.chat_voice_value).setVisibility(View.VISIBLE);
    }
    /**
     * 返回录音是否开始
     */
    public final boolean isRecordStarted(){
        return recordStarted;
    }
    /**
     * 显示音量
     */
    public final void showVolumeIcon() {
        // Shows the ring view and the mic icon but leaves the volume bar's visibility unchanged.
        anchorView.findViewById(R.id.recorder_ring).setVisibility(View.VISIBLE);
        micIcon.setBackgroundResource(R.drawable.mic_view);
    }
    /**
     * 隐藏声音条
     */
    public final void hideVolumeBar() {
        anchorView.findViewById(R.id.chat_voice_value).setVisibility(View.GONE);
    }
    /**
     * 开始计时
     */
    public final void startRecordTimer() {
        // The label counts from its current elapsed value, one tick per second after a one second
        // delay, up to the limit set through setSunTime.
        timeText.startTimer();
    }
    /**
     * 得到时间相关的文本
     */
    public final AudioChatRecordTimeTextView getTimeText() {
        return timeText;
    }
    /**
     * 录音结束，停止倒计时
     */
    public final void stopRecordTimer() {
        // Also resets the label's elapsed count to 0.
        timeText.stopTimer();
    }

}

/*
 * Layout-inflated panel for recording a voice clip against a countdown, with an optional picture
 * and two share targets. After inflation it finds its child views and wires click and touch
 * handlers, and the record button's tag holds its play or stop state. Starting schedules a
 * one-second Timer task that posts tick messages to a Handler; the handler advances
 * elapsedSeconds, updates the countdown through the progress listener, and stops once time runs
 * past audioTime. stopRecording resets the tag and cancels the task, while reset tears down the
 * timer, the animation and the handler. Callers supply the listeners and audioTime from outside.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;

import java.util.Timer;

public class Sound_Recorder_Complete_View extends LinearLayout {

    /**
     * View-tag key under which the record button stores STATE_PLAY or STATE_STOP. The click
     * handler and the stop paths read it.
     */
    static final int TAG_STATE_KEY = 110000001;
    static final String STATE_PLAY = "play";
    static final String STATE_STOP = "stop";

    /**
     * Receives per-second progress and the finish event; initAudioViews sets it to the $5
     * instance.
     */
    Sound_Recorder_Complete_View$CartoomListener progressListener;

    Sound_Recorder_Complete_View$AudioListener audioListener;
    Sound_Recorder_Complete_View$chooseFriendListener friendListener;
    Sound_Recorder_Complete_View$Pic_CameraListener picCameraListener;

    private View addPicView;
    private View picContainer;
    /**
     * Recording limit in seconds. The countdown shows audioTime minus elapsed seconds, and ticks
     * stop once elapsed seconds pass it.
     */
    int audioTime;
    private RenRenImageView picImageView;
    RenRenImageView audioIcon;
    /**
     * Wall-clock milliseconds at the start of the current run; 0 means there is no start time to
     * measure from.
     */
    long startTime;

    /**
     * Milliseconds past the last whole second at the moment of pause, used as the first delay when
     * resuming.
     */
    private long pausedOffset;
    Timer timer;
    Sound_Recorder_Complete_View$MyTimerTask timerTask;
    Handler timerHandler;
    int elapsedSeconds; //已经开始的时间
    /**
     * The what code for tick messages; 17 is the delayed-stop message handled alongside it.
     */
    static final int MSG_TICK = 16;


    public Sound_Recorder_Complete_View(Context context) {

        super(context);

    }

    public Sound_Recorder_Complete_View(Context context, AttributeSet attrs) {

        super(context, attrs);

    }

    @TargetApi(11)
    public Sound_Recorder_Complete_View(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

    }

    /**
     * 更新时间num秒 的显示
     */
    void updateCountText(int num) {
        TextView tv = (TextView) findViewById(R.id.audio_time);
        if (tv == null) {
            return;
        }
        // The handler is created lazily here, so it exists as soon as the countdown text has been
        // shown once.
        if (timerHandler == null) {
            timerHandler = new Sound_Recorder_Complete_View$10(this);
        }
        // Remaining seconds are clamped at zero. For example, audioTime 60 and the overrun tick
        // num 61 give -1, which is shown as 0.
        int tempNum = audioTime - num;
        if (tempNum < 0) {
            tempNum = 0;
        }
        tv.setText(String.format(getResources()
                .getString(R.string.sound_ugc_record_countdown), tempNum));
    }

    private void setProgressListener(Sound_Recorder_Complete_View$CartoomListener listener) {
        progressListener = listener;
    }

    /**
     * Shows or hides the countdown row; GONE also frees its layout space.
     */
    private void setTimeVisible(boolean visible) {
        findViewById(R.id.audio_count).setVisibility(visible ? View.VISIBLE : View.GONE);

    }

    /**
     * Sets the limit, resets the countdown to the full time and makes the countdown visible.
     */
    public void setAudioTime(int time) {
        audioTime = time;
        updateCountText(0);
        setTimeVisible(true);
    }


    private AnimationDrawable animDrawable;

    /**
     * Passing true shows the still voice icon, and passing false shows a looping recording
     * animation that is loaded once and reused. Any running animation is stopped first, so
     * switching images doesn't leave it running in the background.
     */
    final void setIconPlaying(boolean bool, RenRenImageView icon) {
        if (animDrawable != null) {
            if (animDrawable.isRunning()) {
                animDrawable.stop();
            }
        }
        if (bool) {
            icon.setImageResource(R.drawable.sound_ugc_voice_icon);
        } else {
            if (animDrawable == null) {
                animDrawable = (AnimationDrawable) getResources().getDrawable(
                        R.drawable.sound_ugc_record_recording_anim);
            }
            animDrawable.setOneShot(false);
            icon.setImageDrawable(animDrawable);
            animDrawable.start();
        }
    }

    public void setChooseFriendListener( Sound_Recorder_Complete_View$chooseFriendListener chooseFriendListener){
        friendListener = chooseFriendListener;

    }

    /**
     * A count of 0 or less shows the plain share label; a positive count fills the placeholder in
     * the formatted label, for example 3.
     */
    public void setFriendInfo(int count, Bitmap bitmap){
        View friendsImageView = findViewById(R.id.friend_imageview);
        if(count<=0){
            ((TextView)findViewById(R.id.fried_text)).setText(R.string.sound_ugc_ctrl_share);

        }else{
            ((TextView)findViewById(R.id.fried_text)).setText(String.format(getResources().getString(R.string.sound_ugc_ctrl_share_format), count));

        }
        // A recycled bitmap can't be drawn, so it is treated like null and the share image is
        // cleared.
        if(bitmap!=null&&!bitmap.isRecycled()){
            friendsImageView.setVisibility(View.INVISIBLE);
            ((ImageView)findViewById(R.id.share_image)).setImageBitmap(bitmap);
        }else{
            friendsImageView.setVisibility(View.INVISIBLE);
            ((ImageView)findViewById(R.id.share_image)).setImageBitmap(null);
        }
    }

    /**
     * Same pattern as setFriendInfo, applied to the pages target with its own label and image
     * views.
     */
    public void setPageInfo(int count, Bitmap bitmap){
        View pagesImageView = findViewById(R.id.page_imageview);
        if(count<=0){
            ((TextView)findViewById(R.id.page_text)).setText(R.string.sound_ugc_ctrl_share2);

        }else{
            ((TextView)findViewById(R.id.page_text)).setText(String.format(getResources().getString(R.string.sound_ugc_ctrl_share2_format), count));

        }
        if(bitmap!=null&&!bitmap.isRecycled()){
            pagesImageView.setVisibility(View.INVISIBLE);
            ((ImageView)findViewById(R.id.share2_image)).setImageBitmap(bitmap);
        }else{
            pagesImageView.setVisibility(View.INVISIBLE);
            ((ImageView)findViewById(R.id.share2_image)).setImageBitmap(null);
        }
    }

    /**
     * Shows the picture container with the bitmap and hides the add-picture view, or does the
     * reverse when the bitmap is null or recycled. initPicViews must have run first so both views
     * exist.
     */
    public void setPic(Bitmap bitmap){
        if(bitmap!=null&&!bitmap.isRecycled()){
            picContainer.setVisibility(VISIBLE);
            picImageView.setImageBitmap(bitmap);
            addPicView.setVisibility(View.GONE);
        }else{
            picContainer.setVisibility(View.GONE);
            addPicView.setVisibility(View.VISIBLE);
        }

    }
    /**
     * False while the timer is counting; startRecording only proceeds when it is true.
     */
    boolean stopped = true;
    private String recordPath;

    /**
     * Both the add view and the shown picture report taps to picCameraListener, through $1 and $2.
     */
    private void initPicViews(){
        addPicView = findViewById(R.id.add_pic_bg);
        addPicView.setOnClickListener(new Sound_Recorder_Complete_View$1(this));
        picImageView = (RenRenImageView) findViewById(R.id.add_pic_bg_img);
        picContainer = findViewById(R.id.img_container);

        picImageView.setOnClickListener(new Sound_Recorder_Complete_View$2(this));

    }

    private void initAudioViews(){
        final View recordBtn = findViewById(R.id.record_btn);
        audioIcon = (RenRenImageView) findViewById(R.id.record_icon);
        // The button starts in the stop state, so the first click begins recording.
        recordBtn.setTag(TAG_STATE_KEY, STATE_STOP);
        recordBtn.setOnClickListener(new Sound_Recorder_Complete_View$3(this));
        recordBtn.setOnTouchListener(new Sound_Recorder_Complete_View$4(this, recordBtn));
        // The progress listener is bound to this button, so finishing can reset the button's tag
        // and icon.
        progressListener = new Sound_Recorder_Complete_View$5(this, recordBtn);

    }

    private void initFriendViews(){
        View friendsButton = findViewById(R.id.ctrl_button_friends);
        friendsButton.setOnClickListener(new Sound_Recorder_Complete_View$6(this));
        friendsButton.setOnTouchListener(new Sound_Recorder_Complete_View$7(this, friendsButton));

    }

    private void initPageViews(){
        View pagesButton = findViewById(R.id.ctrl_button_pages);
        pagesButton.setOnClickListener(new Sound_Recorder_Complete_View$8(this));
        pagesButton.setOnTouchListener(new Sound_Recorder_Complete_View$9(this, pagesButton));
    }

    /**
     * Creates the tick handler if it is missing, following the same lazy rule as updateCountText.
     */
    private void initHandler(){
        if (timerHandler == null) {
            timerHandler = new Sound_Recorder_Complete_View$10(this);

        }
    }

    void startRecording() {

        // Guards against a double start, because scheduling the same TimerTask a second time
        // throws IllegalStateException.
        if (!stopped) {
            return;
        }

        if(audioListener!=null){
            audioListener.onStart();
        }
        stopped = false;

        if (timer == null) {
            timer = new Timer();
        }
        // A cancelled TimerTask can't be scheduled again, so the stop paths null it and a fresh
        // one is made here.
        if (timerTask == null) {
            timerTask = new Sound_Recorder_Complete_View$MyTimerTask(this); // 每1秒回调一次
        }

        // The count restarts at zero; the first tick, one second later, makes it 1.
        elapsedSeconds = 0;

        // The first run comes after 1000 ms and then every 1000 ms on the Timer's background
        // thread; ticks reach the UI through timerHandler.
        timer.schedule(timerTask, 1000, 1000);
        startTime = System.currentTimeMillis();
        setIconPlaying(false, audioIcon);
    }


    private void toggleRecording() {

        // Pausing or resuming is ignored while the button is in the stop state.
        View recordBtn = findViewById(R.id.record_btn);
        if (STATE_STOP.equals(recordBtn.getTag(TAG_STATE_KEY))) {
            return;
        }

        if (stopped) {
            timerTask = new Sound_Recorder_Complete_View$MyTimerTask(this); // 每1秒回调一次
            // The delay equals pausedOffset. For example, a pause 2350 ms after the start gives
            // 350, so the first tick after resuming comes 350 ms later and then every second.
            timer.schedule(timerTask, pausedOffset, 1000);
            startTime = System.currentTimeMillis() - pausedOffset;
            stopped = false;
        } else {

            // Skips the measurement when there is no recorded start time.
            if (startTime > 0) {
                pausedOffset = (System.currentTimeMillis() - startTime) % 1000;
                startTime = 0;
            }
            stopped = true;
            // A cancelled task can't be reused, so it is dropped here and rebuilt on resume.
            timerTask.cancel();
            timerTask = null;
        }
        // When stopped is true the still icon is shown; otherwise the animation plays.
        setIconPlaying(stopped, audioIcon);

        if(audioListener!=null){
            if(stopped){
                audioListener.onResume();
            }else{
                audioListener.onPause();
            }
        }
    }

    /**
     * 相当于 停止
     */
    public final void stopRecording() {
        View recordBtn = findViewById(R.id.record_btn);
        // Returns early if the tag already says stop, so the delayed stop message and a click
        // together finish only once.
        if (STATE_STOP.equals(recordBtn.getTag(TAG_STATE_KEY))) {
            return;
        }

        stopped = true;

        recordBtn.setTag(TAG_STATE_KEY, STATE_STOP);
        updateCountText(0);
        if (progressListener != null) {
            // The $5 listener notifies the audio listener, sets the tag to stop again and restores
            // the still icon.
            progressListener.onFinished();
        }
        // The Timer itself stays alive for the next start; only reset cancels it.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }


    public final boolean isStopped() {
        return stopped;
    }

    public final void reset() {
        // A cancelled Timer can't schedule again, so it is also nulled below and startRecording
        // builds a new one.
        if (timer != null)
            timer.cancel();
        if (animDrawable != null) {
            if (animDrawable.isRunning()) {
                animDrawable.stop();
            }
        }
        // Clears the icon; the animation is reloaded on the next setIconPlaying(false).
        audioIcon.setImageDrawable(null);
        animDrawable = null;
        stopped = true;
        pausedOffset = 0;
        startTime = 0;
        timerTask = null;
        if (timerTask != null) {
            timerTask.cancel();
        }
        timer = null;
        // Removes pending tick and stop messages so nothing reaches the view after reset.
        // updateCountText rebuilds the handler lazily.
        if (timerHandler != null) {
            timerHandler.removeMessages(MSG_TICK);
            timerHandler.removeMessages(17);
        }
        timerHandler = null;
    }

    @Override
    protected void onFinishInflate() {
        // Child views exist only after inflation, so all wiring happens here; updateCountText also
        // creates the tick handler.
        super.onFinishInflate();

        initPicViews();
        initAudioViews();
        updateCountText(0);
        initFriendViews();
        initPageViews();
        // The countdown row shows only if audioTime is already above zero; otherwise setAudioTime
        // shows it later.
        setTimeVisible(audioTime > 0);

    }

    /**
     * Listener for recording lifecycle events; it may stay null, and every call site checks for
     * that.
     */
    public void set_AudioListener(Sound_Recorder_Complete_View$AudioListener listener) {
        audioListener = listener;
    }

    public void set_pic_camera_Listener(Sound_Recorder_Complete_View$Pic_CameraListener listener) {
        picCameraListener = listener;
    }



}

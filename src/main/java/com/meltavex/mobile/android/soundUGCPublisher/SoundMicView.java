/*
 * Drives a recording screen: startRecording resets a Sound_Pic_Data, starts the shared
 * SoundRecorder and a Timer whose two tasks count seconds and sample volume, posting to a handler
 * that updates the count text and volume bar. Stopping takes two steps: stopRecording stores the
 * length and stops the recorder, and the recorder's finished-path callback in SoundMicView$1 then
 * calls stopRecording or notifyStop, which binds or deletes the file and hands the data to the
 * stop listener. reset cancels the timer, drops pending messages and nulls the handler.
 * onFinishInflate must run first, since it binds the child views and creates the record listener.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.music.ugc.audio.SoundRecorder;
import com.meltavex.mobile.android.music.ugc.audio.SoundRecorder$SoundRecordListerner;

import java.util.Timer;

public class SoundMicView extends RelativeLayout {

    // 计秒和更新音量槽共用的定时器
    private Timer timer;
    // 已录制的秒数
    int seconds;
    /**
     * Latest scaled volume, 0 to 100, set by the record listener and shown by message 3.
     */
    int volume;

    Sound_Pic_Data data;
    /**
     * False from startRecording until reset; while it is true, stopRecording and commitRecording
     * leave data untouched.
     */
    boolean idle = true;


    private int maxLevel;

    private int extraCount;
    private int step;
    private int level;

    Handler handler;

    private String infoText;
    private boolean recording;

    private TextView countText;
    private TextView infoView;
    ProgressBar volumeBar;

    private SoundMicView$StopRecordSoundListener stopListener;
    private Activity activity;

    public SoundMicView(Context context) {
        super(context);
    }

    public SoundMicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SoundMicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 设置底下的信息提示文字
     */
    public void setShowInfo(String info) {
        infoView.setText(info);
        setInfoHidden(false);
    }

    public void setVolume(int vol) {
        volume = vol;
    }

    SoundRecorder$SoundRecordListerner recordListener;


    private void initRecordListener() {
        if (recordListener == null) {
            recordListener = new SoundMicView$1(this);
        }
        getContext();
    }

    private void ensureRecordListener() {
        if (recordListener == null) {
            recordListener = new SoundMicView$1(this);
        }
    }

    /**
     * 绑定控件
     *
     */
    private void bindViews() {
        countText = (TextView) findViewById(R.id.count_text);
        infoView = (TextView) findViewById(R.id.info);
        volumeBar = (ProgressBar) findViewById(R.id.volume);
    }

    private void initHandler() {
        if (handler == null) {
            handler = new SoundMicView$2(this);
        }
    }

    private void startSecondsTimer() {
        timer.schedule(new SoundMicView$3(this), 1000L, 1000L);
    }

    /**
     * 用来更新音量槽
     *
     */
    private void updateVolumeBar() {
        volumeBar.setProgress(volume);
    }

    final void updateCountText() {
        countText.setText(getResources().getString(R.string.sound_pic_record_time, seconds));
    }

    private void startVolumeTimer() {
        timer.schedule(new SoundMicView$4(this), 0L, 100L);
    }

    private Sound_Pic_Data getData() {
        return data;
    }

    /**
     * Same length and stop steps as stopRecording, but without checking the stop listener or the
     * recording flag.
     */
    private final void commitRecording() {
        if (!this.idle) {

            if (this.seconds > 0 && !this.data.lengthLocked) {
                this.data.lengthSeconds = this.seconds;
                this.data.seconds = this.seconds;
            }

            this.data.duration = SoundRecorder.getInstance().getSampleRate();
            if (this.data.recordSaved) {
                notifyStop();
                SoundRecorder.getInstance().removeRecordListener(this.recordListener);
            } else {
                this.data.recordSaved = true;
                SoundRecorder.getInstance().stopRecording();
            }
        }
    }


    final void notifyStop() {
        if (this.stopListener != null) {
            // The temp recording is deleted when its length is locked, when no seconds were
            // counted, or when bindAudio cannot bind it; otherwise bindAudio has made it the
            // data's audio. The listener is called in every case.
            if ((this.data != null) && ((this.data.lengthLocked) || (this.data.lengthSeconds <= 0) || (!this.data.bindAudio(this.data.tempPath)))) {
                SoundRecorder.getInstance().deleteRecording(this.data.tempPath);
            }
            this.stopListener.onStopRecord(this.data);
        }
    }

    private boolean isIdle() {
        return idle;
    }

    /**
     * A null argument gets a fresh Sound_Pic_Data; the temp and saved flags are cleared so
     * onPathReady treats the next path as the first.
     */
    public final void startRecording(Sound_Pic_Data data) {
        if (data == null)
            data = new Sound_Pic_Data();
        data.lengthSeconds = 0;
        data.tempPath = null;
        data.lengthLocked = false;
        data.recordSaved = false;
        this.data = data;
        // Timer.cancel drops the tasks of an earlier run, so only one seconds task and one volume
        // task are running.
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        if (handler == null) {
            handler = new SoundMicView$2(this);
        }
        idle = false;
        volume = 0;
        seconds = 0;
        updateCountText();
        timer.schedule(new SoundMicView$3(this), 1000L, 1000L);

        timer.schedule(new SoundMicView$4(this), 0L, 100L);
        recording = true;

        SoundRecorder.getInstance().addRecordListener(recordListener);
        SoundRecorder.getInstance().startRecording();
    }


    public final void setInfoHidden(boolean hidden) {
        infoView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    public final boolean isRecording() {
        return recording;
    }

    public final void stopRecording() {
        // Without a stop listener, or when not recording, the only effect is removing the record
        // listener.
        if ((this.stopListener != null) && this.recording) {
            this.recording = false;
            if (!this.idle) {
                // Example: stopping after 12 ticks sets lengthSeconds and seconds to 12, unless
                // lengthLocked keeps the earlier values.
                if ((this.seconds > 0) && (!this.data.lengthLocked)) {
                    this.data.lengthSeconds = this.seconds;
                    this.data.seconds = this.seconds;
                }

                this.data.duration = SoundRecorder.getInstance().getSampleRate();

                // recordSaved already true means the path has arrived, so the data is finished
                // now; otherwise the recorder is stopped and its path callback finishes it.
                if (this.data.recordSaved) {
                    notifyStop();
                    SoundRecorder.getInstance().removeRecordListener(this.recordListener);
                } else {
                    this.data.recordSaved = true;
                    SoundRecorder.getInstance().stopRecording();
                }
            }
        } else {
            SoundRecorder.getInstance().removeRecordListener(this.recordListener);
        }
    }

    public final void reset() {
        if (!this.idle) {
            // stopRecording runs first, while data and the recording flag are still set; a stop
            // listener call may still follow when the recorder's path arrives.
            stopRecording();
            if (this.timer != null)
                this.timer.cancel();
            this.timer = null;
            if (this.handler != null) {
                // Removing messages 2, 3 and 4 stops a queued count update, volume update or
                // 90-second stop from reaching the view after reset.
                this.handler.removeMessages(3);
                this.handler.removeMessages(2);
                this.handler.removeMessages(4);
            }
            this.handler = null;
            this.idle = true;
        }
    }

    @Override
    protected void onFinishInflate() {
        bindViews();
        updateCountText();
        initRecordListener();
    }

    public void setStopRecordSoundListener(SoundMicView$StopRecordSoundListener listener) {
        stopListener = listener;
    }
}

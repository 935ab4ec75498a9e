/*
 * The recording popup of the mini publisher's voice button. setMode makes sure the mode has a
 * Sound_Pic_Data for recordings to go into. startRecord records into it, and stopRecord blocks
 * until SoundRecorder reports the file, then stores the file's key in the data. The hint methods
 * only change the text the base view shows, and dismiss resets the view and takes it off the
 * screen.
 */
package com.meltavex.mobile.android.miniPublisher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.music.ugc.audio.SoundRecorder;
import com.meltavex.mobile.android.music.ugc.audio.SoundRecorder$SoundRecordListerner;
import com.meltavex.mobile.android.soundUGCPublisher.SoundMicView;
import com.meltavex.mobile.android.soundUGCPublisher.SoundMicView$StopRecordSoundListener;
import com.meltavex.mobile.android.soundUGCPublisher.Sound_Pic_Data;

/**
 * The recording popup of the reply bar: records into the mode's sound data while the voice button
 * is held, shows the hints, and offers an area where releasing the finger cancels.
 */
public class miniPublisherSoundMicView extends SoundMicView {
    public View cancelArea;
    private MiniPublisherMode mode;
    /**
     * Set when starting the recorder threw; startRecord clears it again.
     */
    private boolean recordFailed;

    public miniPublisherSoundMicView(Context context) {
        super(context);
    }

    public miniPublisherSoundMicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cancelArea = findViewById(R.id.cancel_area);
    }

    public final void setMode(MiniPublisherMode mode) {
        this.mode = mode;
        // Existing sound data is kept. A new Sound_Pic_Data is created only when the mode has
        // none, so startRecord and stopRecord always find something to fill.
        if (mode.getSoundPicData() == null) {
            mode.setSoundPicData(new Sound_Pic_Data());
        }
        // The listener does nothing; the recording's file is taken in stopRecord instead.
        setStopRecordSoundListener(new SoundMicView$StopRecordSoundListener() {
            public void onStopRecord(Sound_Pic_Data data) {
            }
        });
    }

    public final void startRecord() {
        recordFailed = false;
        showRecordingHint();
        try {
            // Any RuntimeException from the base class's startRecording is caught and recorded in
            // recordFailed instead of escaping the touch handler.
            startRecording(mode == null ? null : mode.getSoundPicData());
        } catch (RuntimeException e) {
            recordFailed = true;
        }
    }

    /** The bar sends as soon as the finger lifts, so the stop waits for the recorder's file and binds it. */
    public final void stopRecord() {
        final String[] name = new String[1];
        // The callback and the wait below lock the same object. The key is written and checked
        // under that lock, so a finish that comes before wait() is not missed.
        SoundRecorder$SoundRecordListerner finished = new SoundRecorder$SoundRecordListerner() {
            public void onVolumeChanged(int volume) {
            }

            public synchronized void onRecordFinished(String recordName) {
                name[0] = recordName;
                notifyAll();
            }
        };
        // Registered before stopRecording, so a recording that finishes right away still reaches
        // this listener.
        SoundRecorder.getInstance().addRecordListener(finished);
        stopRecording();
        synchronized (finished) {
            // Waits at most 2000 ms, checking every 100 ms, and blocks the calling thread while it
            // does. If no key has come by then, or the recording failed and sent null, name[0]
            // stays null and the data is left untouched.
            for (long end = System.currentTimeMillis() + 2000; name[0] == null && System.currentTimeMillis() < end; ) {
                try {
                    finished.wait(100);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        // Removed in every case, so later recordings do not write into this call's array.
        SoundRecorder.getInstance().removeRecordListener(finished);
        Sound_Pic_Data data = mode == null ? null : mode.getSoundPicData();
        if (data != null && name[0] != null) {
            // The key is always stored as tempPath, but the audio is bound only when the recording
            // has a positive length.
            data.tempPath = name[0];
            if (data.lengthSeconds > 0) {
                data.bindAudio(name[0]);
            }
        }
    }

    public final boolean isRecordFailed() {
        return recordFailed;
    }

    public final void dismiss() {
        // Reset runs first; the view is then removed only when its parent is a ViewGroup.
        reset();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public final void showRecordingHint() {
        setShowInfo(getResources().getString(R.string.mini_publisher_voice_slide_to_cancel));
    }

    public final void showCancelHint() {
        setShowInfo(getResources().getString(R.string.mini_publisher_voice_release_to_cancel));
    }

    public final void showTimeLimitHint() {
        setShowInfo(getResources().getString(R.string.mini_publisher_voice_time_limit));
    }

    public final void showTooShortHint() {
        setShowInfo(getResources().getString(R.string.short_audio));
    }
}

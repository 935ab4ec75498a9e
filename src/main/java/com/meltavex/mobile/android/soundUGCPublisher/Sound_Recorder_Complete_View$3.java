/*
 * Click handler for the record button that switches between starting and stopping, reading the
 * state from a tag stored on the button itself.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

import android.view.View;

/**
 * 播放
 */
class Sound_Recorder_Complete_View$3 implements View.OnClickListener {
    private Sound_Recorder_Complete_View owner;

    Sound_Recorder_Complete_View$3(Sound_Recorder_Complete_View owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Object state = v.getTag(Sound_Recorder_Complete_View.TAG_STATE_KEY);
        if (Sound_Recorder_Complete_View.STATE_PLAY.equals(state)) {
            owner.stopRecording();
        } else {
            // The tag is set to play before starting, so the next click stops; stopRecording sets
            // it back to stop.
            v.setTag(Sound_Recorder_Complete_View.TAG_STATE_KEY, Sound_Recorder_Complete_View.STATE_PLAY);
            owner.startRecording();
        }
    }
}

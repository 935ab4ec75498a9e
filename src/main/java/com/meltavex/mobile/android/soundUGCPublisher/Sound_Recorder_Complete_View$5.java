/*
 * Progress callback for the recorder view. Each tick refreshes the countdown text. On finish it
 * notifies the audio listener, marks the record button as stopped and restores the still icon.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

import android.view.View;

class Sound_Recorder_Complete_View$5 implements Sound_Recorder_Complete_View$CartoomListener {
    private Sound_Recorder_Complete_View owner;
    private View button;

    Sound_Recorder_Complete_View$5(Sound_Recorder_Complete_View owner, View button) {
        this.owner= owner;
        this.button=button;
    }


    @Override
    public final void onProgress(int count) {
        owner.updateCountText(count);
    }
    @Override
    public final void onFinished() {

        if(owner.audioListener!=null){
            owner.audioListener.onStop();
        }
        // The tag is reset to stop so the next click on the button starts a new recording.
        button.setTag(Sound_Recorder_Complete_View.TAG_STATE_KEY, Sound_Recorder_Complete_View.STATE_STOP);
        owner.updateCountText(0);
        owner.setIconPlaying(true, owner.audioIcon);
    }

}

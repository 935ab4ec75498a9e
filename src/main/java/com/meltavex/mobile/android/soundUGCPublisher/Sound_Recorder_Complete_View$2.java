/*
 * Click handler for the shown picture that passes the tap to the owner's picture listener,
 * ignoring it when no listener is set.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

import android.view.View;

/**
 * 声音照片
 */
class Sound_Recorder_Complete_View$2 implements View.OnClickListener {
    private Sound_Recorder_Complete_View owner;

    Sound_Recorder_Complete_View$2(Sound_Recorder_Complete_View owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.picCameraListener != null) {
            owner.picCameraListener.onPicClick();
        }

    }

}

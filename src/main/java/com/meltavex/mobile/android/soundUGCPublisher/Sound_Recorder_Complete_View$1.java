/*
 * Click handler for the add-picture view that passes the tap to the owner's picture listener and
 * does nothing when no listener is set.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

import android.view.View;

/**
 * 声音相机
 */
class Sound_Recorder_Complete_View$1 implements View.OnClickListener {
    private Sound_Recorder_Complete_View owner;

    Sound_Recorder_Complete_View$1(Sound_Recorder_Complete_View owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.picCameraListener != null) {
            owner.picCameraListener.onAddPic();
        }

    }

}

/*
 * Callbacks for a tap on the add-picture view or on the shown picture.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

public interface Sound_Recorder_Complete_View$Pic_CameraListener {

    void onAddPic();

    void onPicClick();

}

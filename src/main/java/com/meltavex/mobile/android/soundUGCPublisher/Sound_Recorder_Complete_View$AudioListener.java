/*
 * Callbacks for the recording lifecycle, raised by the recorder view.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

public interface Sound_Recorder_Complete_View$AudioListener {
    void onStart();

    void onPause();

    void onResume();

    void onStop();
}

/*
 * Per-second progress and completion callbacks used inside the recorder view.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

interface Sound_Recorder_Complete_View$CartoomListener {
    void onProgress(int count);
    void onFinished();
}

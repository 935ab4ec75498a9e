/*
 * Per-request callbacks; PlayRequest forwards start, finish and cancel to them.
 */
package com.meltavex.mobile.android.voice;

public interface PlayerThread$OnPlayerListenner {
    void onCancel();

    void onFinish();

    void onStart();
}

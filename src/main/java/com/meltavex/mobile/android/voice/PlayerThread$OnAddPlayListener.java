/*
 * Callback with no arguments, invoked through PlayerThread.notifyPlayAdded.
 */
package com.meltavex.mobile.android.voice;

public interface PlayerThread$OnAddPlayListener {
    void onPlayAdded();
}

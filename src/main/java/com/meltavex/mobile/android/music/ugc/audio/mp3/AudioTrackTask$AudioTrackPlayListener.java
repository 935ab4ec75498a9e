/*
 * Callbacks AudioTrackTask fires as PCM playback waits, starts, stops, advances or fails;
 * DEFAULT_VALUE is the error code sent when track setup fails.
 */
package com.meltavex.mobile.android.music.ugc.audio.mp3;

public interface AudioTrackTask$AudioTrackPlayListener {
    int DEFAULT_VALUE = 1;

    public void onBufferWait();

    public void onPlayStart();
    public void onPlayPause();
    public void onPlayComplete();
    public void onPlayStop();

    public void onProgress(float progress);
    public void onError(int errorCode);
}

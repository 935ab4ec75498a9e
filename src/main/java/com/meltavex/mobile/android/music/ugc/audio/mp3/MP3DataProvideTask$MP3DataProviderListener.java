/*
 * Notified by MP3DataProvideTask at the first read and after each chunk.
 */
package com.meltavex.mobile.android.music.ugc.audio.mp3;

public interface MP3DataProvideTask$MP3DataProviderListener {
    public void onProgress();
    public void onReady();
}

/*
 * SoundPlayer calls both methods, under its lock, when the first decoded data of a clip reaches
 * the track; onStatusChanged is always passed 1.
 */
package com.meltavex.mobile.android.music.ugc;

/**
 * Told when a voice starts playing and when its play count changed, so the screen showing it can
 * count the play.
 */
public interface VoiceStatusStatiticsListener {
    void onPlayStarted();

    void onStatusChanged(int newClickedCount);
}

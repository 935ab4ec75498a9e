/*
 * First fires as playback starts; second whenever the player thread waits idle.
 */
package com.meltavex.mobile.android.voice;

public interface PlayerThread$OnSwitchPlayModeListenner {
    void onPlayModeSwitchedFirst();

    void onPlayModeSwitchedSecond();
}

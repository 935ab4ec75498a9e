/*
 * Called by VoiceStatusController.markVoiceRead on the caller's thread, once the id has been
 * added.
 */
package com.meltavex.mobile.android.music.ugc;

/**
 * Told when a voice status has been marked as listened to.
 */
public interface VoiceStatusController$SetVoiceStatusListener {
    void onStatusSet();
}

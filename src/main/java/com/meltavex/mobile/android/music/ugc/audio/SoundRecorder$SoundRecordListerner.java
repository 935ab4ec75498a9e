package com.meltavex.mobile.android.music.ugc.audio;

/**
 * Told of the recorder's volume once per frame and of the finished recording; called on the recording thread.
 */
public interface SoundRecorder$SoundRecordListerner {
    /** volume: 10·log10 of the frame's sum of squared samples, 0 for silence, about 112 at full scale */
    void onVolumeChanged(int volume);

    /** recordName: the audio cache key of the MP3 written, to be resolved with SoundRecorder.getCachePath */
    void onRecordFinished(String recordName);
}

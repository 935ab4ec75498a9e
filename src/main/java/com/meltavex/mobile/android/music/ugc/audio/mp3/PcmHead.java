/*
 * The first PCM chunk, describing the format for AudioTrack; it extends PcmData, so it travels
 * through the same queues.
 */
package com.meltavex.mobile.android.music.ugc.audio.mp3;

import android.media.AudioFormat;

public class PcmHead extends PcmData {

    int sampleRate;

    int channelConfig;

    int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    private static int VERSION_1 = 1;
    private static int VERSION_2 = 2;

    private String description;
}

/*
 * PCM chunk whose size counts its samples; size -1 ends the stream, and -1000 carries a code in
 * position.
 */
package com.meltavex.mobile.android.music.ugc.audio.mp3;

public class PcmData {

    short[] samples;

    int size;

    int position;

    private static int SEEK_CODE = -1000;
    private static int END_CODE  = -1;

    private String tag;

}

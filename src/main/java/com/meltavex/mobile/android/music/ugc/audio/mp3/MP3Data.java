/*
 * MP3 byte chunk; size -1 ends the stream, and -1000 carries a code in position.
 */
package com.meltavex.mobile.android.music.ugc.audio.mp3;

public class MP3Data {

    byte[] bytes;

    int size;

    int position;

    private String tag;

    private static int SEEK_CODE = -1000;
    private static int END_CODE = -1;
}

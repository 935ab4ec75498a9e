/*
 * Offset flags: begin is 0, current is 1, none is -1.
 */
package com.meltavex.mobile.android.voice;

/**
 * pcm 偏移量标志
 */
public interface PCMFrame$PCMOFFSET {
    public static final int OFFSET_BEGIN = 0;
    public static final int OFFSET_CURRENT = 1;
    public static final int OFFSET_NONE = -1;
}

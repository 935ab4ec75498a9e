/*
 * A sink that receives chunks as Object; implementers cast them and queue up to DEFAULT_CAPACITY.
 */
package com.meltavex.mobile.android.music.ugc.audio.mp3;

/**
 * 流处理器
 */
public interface StreamDataTreator {

    public void putData(Object data);

    int DEFAULT_CAPACITY = 1300;

    String CLASS_NAME = "com.meltavex.mobile.android.music.ugc.audio.mp3.MP3StreamDataTreater";

}

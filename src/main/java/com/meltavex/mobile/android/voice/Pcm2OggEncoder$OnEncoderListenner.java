/*
 * Reports the output path, the encoded bytes and success; on failure the bytes are null.
 */
package com.meltavex.mobile.android.voice;

public interface Pcm2OggEncoder$OnEncoderListenner {
    void onEncodeFinished(String path, byte[] outputBuffer, boolean isSuccess);
}

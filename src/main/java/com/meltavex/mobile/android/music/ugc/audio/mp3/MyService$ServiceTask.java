/*
 * A Runnable that also offers cancel, which MyService calls before interrupting it.
 */
package com.meltavex.mobile.android.music.ugc.audio.mp3;

public interface MyService$ServiceTask extends Runnable {
    public void cancel();
}

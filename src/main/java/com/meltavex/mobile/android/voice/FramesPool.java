/*
 * Process-wide blocking queue of PCM frames between the decoder, which adds them, and
 * PlayerThread, which takes them. Items live in mFrames under its own monitor, while mLock serves
 * only for wait and notify. addFrame wakes one waiting taker, and takeFrame blocks until a frame
 * exists. takeFrame returns null when its wait is interrupted, and clearFrames empties the queue
 * without waking anyone.
 */
package com.meltavex.mobile.android.voice;

import java.util.LinkedList;
import java.util.List;

/**
 * 用于缓存从ogg-->pcm的数据，供PlayerThread消耗
 */
final class FramesPool {

    private static FramesPool INSTANCE = new FramesPool();
    private final List mFrames;
    private final byte[] mLock = new byte[0];

    private FramesPool() {
        mFrames = new LinkedList();
    }

    public static FramesPool getInstance() {
        return INSTANCE;
    }

    private int getFrameCount() {
        return mFrames.size();
    }

    public final void addFrame(PCMFrame pcmFrame) {
        synchronized (mFrames) {
            mFrames.add(pcmFrame);
        }
        synchronized (mLock) {
            mLock.notify();
        }
    }

    public final PCMFrame takeFrame() {
        PCMFrame result = null;

        try {
            synchronized (mLock) {
                while (mFrames.isEmpty()) {
                	mLock.wait();
                }
                synchronized (mFrames) {
                    result = (PCMFrame) mFrames.remove(0);
                }
            }
        }
        catch (final Exception ignored) {
        }

        return result;
    }

    public final void clearFrames() {
        synchronized (mFrames) {
            mFrames.clear();
        }
    }
}

/*
 * Holds only a sample array; a frame with null samples, such as createEmptyFrame makes, ends
 * PlayerThread's playback loop.
 */
package com.meltavex.mobile.android.voice;

/**
 * Logic pcm frame
 */
class PCMFrame {

	private int mOffset;
	private int mLength;

	public PCMFrame(short[] samples, int length) {
		mSamples = samples;
	}

	private PCMFrame(short[] samples, int offset, int length) {
		mSamples = samples;
	}
	
	public short[] mSamples;

	public static PCMFrame createEmptyFrame() {
		return new PCMFrame(null,0);
	}
	
	/**
	 * 停止标志帧
	 */
	private static PCMFrame createSentinelFrame() {
		return new PCMFrame(null,0);
	}
}

/*
 * Holds the sample rate, frame size and channel count that MP3Decoder.parseHeader reads from a
 * stream header. Only the sample rate and channel count can be read from outside, and the channel
 * count decides how the decoder interleaves PCM.
 */
package com.meltavex.mobile.android.music.ugc.codec;

public class MP3MetaData {

	
	/*
	 * 私有变量
	 */
	private int mSamleRate;//采样率

	private int mFrameSize;//帧长度

	private int mChannelCount;//声道数
	
	/**
	 * 构造方法
	 * @param sr
	 * @param frameSize
	 * @param channel
	 */
	public MP3MetaData(int sr,int frameSize,int channel) {
		this.mSamleRate = 0;
		this.mFrameSize = 0;
		this.mChannelCount = 0;
		
		// The argument order is rate, frame size, channels, matching the var_info indexes 2, 6 and
		// 1 that the decoder passes.
		this.mSamleRate = sr;
		this.mFrameSize = frameSize;
		this.mChannelCount = channel;
	}

	/*
	 * 私有接口
	 */
	private void setSampleRate(int sampleRate) {
		mSamleRate = sampleRate;
	}

	private void setFrameSize(int frameSize) {
		mFrameSize = frameSize;
	}

	private int getFrameSize() {
		return mFrameSize;
	}

	private void setChannelCount(int channelCount) {
		mChannelCount = channelCount;
	}

	/*
	 * 公共接口
	 */
	public final int getSampleRate() {
		return mSamleRate;
	}

	public final int getChannelCount() {
		return mChannelCount;
	}
	
	@Override
	public String toString() {
		return "MP3MetaData [mSamleRate=" + mSamleRate + ", mFrameSize="
				+ mFrameSize + ", mChannelCount=" + mChannelCount + "]";
	}
	
	
			
	
}

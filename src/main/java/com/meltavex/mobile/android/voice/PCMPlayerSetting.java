/*
 * Global playback defaults read by PlayerThread on every frame; changing the stream type makes
 * PCMPlayerPool build a new track at the next frame.
 */
package com.meltavex.mobile.android.voice;

import android.media.AudioManager;

/**
 * 用于设置 PCM 播放过程中的一些参数的配置
 */
public final class PCMPlayerSetting {
	/**
	 * 声道数
	 */
	public static int CHANNEL_COUNT = 1;
	/**
	 * 采样率
	 */
	public static int SAMPLE_RATE = 8000;
	/**
	 * 播放模式，默认AudioManager.STREAM_MUSIC
	 */
	public static int STREAM_TYPE = AudioManager.STREAM_MUSIC;

	/**
	 * 配置播放模式
	 * 
	 * @param streamType
	 */
	public static void setStreamType(int streamType) {
		STREAM_TYPE = streamType;
	}

}

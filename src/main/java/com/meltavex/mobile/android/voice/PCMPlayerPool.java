/*
 * Keeps one started AudioTrack together with its channel count, sample rate and stream type, and
 * hands the same track back until a call asks for different settings. PlayerThread asks for a
 * track before each frame write and releases it when a file ends.
 */
package com.meltavex.mobile.android.voice;

import android.media.AudioFormat;
import android.media.AudioTrack;

/**
 * [ 用来存放PCMPlayer 中的AudioTrack 对象 ] [ 保证了PCMPlayer 的音频数据的固定性，即PCMPlayType 改变才会改变PCMPlayType ]
 */
public final class PCMPlayerPool {

	private static PCMPlayerPool INSTANCE = new PCMPlayerPool();

	private AudioTrack mAudioTrack = null;

	private int mChannelCount = 0;

	private int mSampleRate = 0;

	private int mStreamType = 0;

	/**
	 * AudioTrack 是否正在播放
	 */
	private boolean mPlaying = false;

	private PCMPlayerPool() {

	}

	public static PCMPlayerPool getInstance() {
		return INSTANCE;
	}

	/**
	 * 根据播放文件的PCMPlayType 创建合适的AudioTrack 实例
	 * 
	 * @param channelCount
	 * @param sampleRate
	 * @param streamType
	 * @return AudioTrack
	 */
	private static AudioTrack createAudioTrack(int channelCount, int sampleRate,
		int streamType) {
		// A count of 2 means stereo and any other count mono; the buffer is at least sampleRate
		// bytes, so 8000 Hz gets no less than 8000.
		final int channels = channelCount == 2 ? AudioFormat.CHANNEL_OUT_STEREO
			: AudioFormat.CHANNEL_OUT_MONO;
		final int bufferSize = Math.max(sampleRate, AudioTrack
			.getMinBufferSize(sampleRate, channels,
				AudioFormat.ENCODING_PCM_16BIT));

		return new AudioTrack(streamType, sampleRate, channels,
			AudioFormat.ENCODING_PCM_16BIT, bufferSize,
			AudioTrack.MODE_STREAM);
	}

	/**
	 * 通过判断PCMPlayType 是否有改变，来决定AudioTrack 是否需要从新生成
	 * 
	 * @param channelCount
	 * @param sampleRate
	 * @param streamType
	 * @return AudioTrack
	 */
	public final AudioTrack getAudioTrack(int channelCount, int sampleRate,
		int streamType) {
		// The fields start at 0, so the first call with real settings builds a track; any old
		// track is paused and released before it is replaced.
		if ((channelCount != mChannelCount) || (sampleRate != mSampleRate)
			|| (streamType != mStreamType)) {
			if (mAudioTrack != null) {
				mAudioTrack.pause();
				mAudioTrack.release();
			}
			mAudioTrack = createAudioTrack(channelCount, sampleRate,
				streamType);
			mChannelCount = channelCount;
			mSampleRate = sampleRate;
			mStreamType = streamType;
			mAudioTrack.play();

		}
		// Covers the case where the settings match but releaseAudioTrack has already cleared the
		// track, since that method keeps the cached settings.
		if (mAudioTrack == null) {
			mAudioTrack = createAudioTrack(channelCount, sampleRate,
				streamType);
			mAudioTrack.play();
		}
		return mAudioTrack;
	}

	/**
	 * 停止播放，释放当前的AudioTrack
	 * 
	 * @param track
	 */
	public final void releaseAudioTrack(AudioTrack track) {

		// A track other than the cached one is released only while it is still playing.
		if (track == mAudioTrack && null != track) {
			mAudioTrack.pause();
			mAudioTrack.release();
			mAudioTrack = null;
		}
		else if (null != track && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
			track.pause();
			track.release();
		}

	}

}

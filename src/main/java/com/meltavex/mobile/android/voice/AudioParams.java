package com.meltavex.mobile.android.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;

/**
 * 保存要使用的音频参数
 */
final class AudioParams {

	/**
	 * 采样率
	 */
	private static int SAMPLE_RATE = 8000;
	/**
	 * 帧大小
	 */
	private static int FRAME_SAMPLES = 160;
	/**
	 * 最大缓冲区大小
	 */
	private static int MAX_BUFFER_SAMPLES = FRAME_SAMPLES * 10;

	/**
	 * Playback frame size matches the recording frame size, 160.
	 */
	private static int PLAY_FRAME_SAMPLES = FRAME_SAMPLES;

	/**
	 * 音频PCM 采样位数
	 */
	private static int PCM_16BIT_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

	/**
	 * 读取得到最少的buffer
	 *
	 * @param bufferSize
	 */
	public static int getSpeechBufferSize(int bufferSize) {
		// The argument is not used. A negative error from getMinBufferSize aligns to 0, so the
		// result is never below 8000.
		return Math.max(AudioParams.SAMPLE_RATE,
				alignToFrameSize(AudioRecord.getMinBufferSize(
						AudioParams.SAMPLE_RATE,
						AudioFormat.CHANNEL_IN_MONO,
						PCM_16BIT_ENCODING)));
	}

	/**
	 * Return the buffer size for mono PCM recording.
	 *
	 * @param sampleRate
	 */
	private static int getMonoBufferSize(int sampleRate) {
		return Math.max(sampleRate, alignToFrameSize(AudioRecord
				.getMinBufferSize(sampleRate,
						AudioFormat.CHANNEL_OUT_MONO, PCM_16BIT_ENCODING)));
	}

	/**
	 * Return the buffer size for stereo PCM recording.
	 *
	 * @param sampleRate
	 */
	private static int getStereoBufferSize(int sampleRate) {
		return Math.max(sampleRate, alignToFrameSize(AudioRecord
				.getMinBufferSize(sampleRate,
						AudioFormat.CHANNEL_IN_STEREO, PCM_16BIT_ENCODING)));
	}

	/**
	 * Return the buffer size to play the PCM.
	 *
	 * @param sampleRate
	 */
	private static int getPlayBufferSize(int sampleRate) {
		// Sized for stereo output, whatever the channel count of the stream.
		return Math.max(sampleRate, alignToFrameSize(AudioTrack
				.getMinBufferSize(sampleRate,
						AudioFormat.CHANNEL_OUT_STEREO, PCM_16BIT_ENCODING)));
	}

	/**
	 * Rounds up to a multiple of 160, e.g. 4100 becomes 4160 and 4160 stays 4160.
	 */
	private static int alignToFrameSize(int BufferSize) {
		return (int) Math.ceil((double) BufferSize
				/ AudioParams.FRAME_SAMPLES)
				* AudioParams.FRAME_SAMPLES;
	}

}

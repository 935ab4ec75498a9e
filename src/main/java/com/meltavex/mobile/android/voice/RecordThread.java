/*
 * Runs one background thread, shared through a single eagerly created instance, that records 8 kHz
 * mono 16-bit microphone audio in sessions and feeds it to an Ogg encoder through
 * RecordEncoderPool. startRecording sets the recording flag and wakes the thread. run then builds
 * an AudioRecord, starts the encoder and reads 1600-sample frames until the flag drops, then
 * flushes the remainder, finishes the encoder and waits for the next session. stopRecording ends a
 * session by clearing the flag, and the enabled flag it sets is handed to the pool when encoding
 * stops. Listener callbacks run on the recording thread.
 */
package com.meltavex.mobile.android.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.meltavex.mobile.android.network.talk.utils.TalkFileLog;

import java.util.concurrent.atomic.AtomicBoolean;

public final class RecordThread extends Thread {
	private AudioRecord recorder;
	/**
	 * Volatile because waitForRecording reads it without the lock while other threads set it.
	 */
	private volatile boolean recording = false;// 录音的状态
	private static RecordThread instance = new RecordThread();
	/** PCM 帧缓冲 **/
	private short[] pcmBuffer = new short[1600];
	/** 用于等待录音的锁 **/
	private final byte[] waitLock = new byte[0];
	/**
	 * Set false on each startRecording; once true, the outer loop in run exits at its next check.
	 */
	private AtomicBoolean stopped = new AtomicBoolean(false);
	private Pcm2OggEncoder encoder = null;
	private long timestamp;
	/**
	 * Count of samples in pcmBuffer since the last enqueued frame, used as the write offset for
	 * the next read.
	 */
	private int bufferedSamples = 0;
	private String outputPath = null;
	private AudioRecord activeRecorder;
	/**
	 * Passed to RecordEncoderPool.stopEncoding when a session ends and reset to true afterwards,
	 * so each stopRecording choice applies to one session.
	 */
	private AtomicBoolean enabled = new AtomicBoolean(true);
	private OnRecordListenner listener = null;

	/**
	 * Also receives encoder callbacks, since startEncoder registers it on the encoder; canRecord
	 * is polled on every pass of the read loop.
	 */
	public interface OnRecordListenner extends Pcm2OggEncoder$OnEncoderListenner {
		void onStart(String outputPath);

		void onVolume(int volume);

		void onFinish(String file);

		boolean canRecord();
	}

	private static void pause(long time) {
		try {
			Thread.sleep(500);
		} catch (InterruptedException ignore) {
		}
	}

	/**
	 * A zero length skips the level computation and reports volume 0, which the paused branch of
	 * run relies on.
	 */
	private void notifyVolume(short[] buffer, int length) {
		int volume = 0;
		if (length != 0) {
			volume = PCMUtil.getVolumeLevel(buffer, length);
		}

		if (listener != null) {
			listener.onVolume(volume);
		}
	}

	public final void setListener(OnRecordListenner listener) {
		this.listener = listener;
	}

	private void setEnabled(boolean enabled) {
		this.enabled.set(enabled);
	}

	private void createRecorder() {
		recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
				AudioParams.getSpeechBufferSize(8000));
	}

	private void releaseRecorder() {
		if (null != activeRecorder) {
			activeRecorder.release();
			activeRecorder = null;
		}

		recorder = null;
	}

	private void waitForRecording() {
		synchronized (waitLock) {
			try {
				// the field itself: isRecording() would lock this thread object, which
				// startRecording holds while it waits for waitLock to wake this loop
				if (!recording) {
					waitLock.wait();
				}
			} catch (InterruptedException ignore) {
			}
		}
	}

	/**
	 * 唤醒录音读取线程.
	 */
	private void wakeRecorder() {
		synchronized (waitLock) {
			waitLock.notify();
		}
	}

	private boolean isStopped() {
		return stopped.get();
	}

	private boolean canContinue() {
		return listener == null || listener.canRecord();
	}

	/**
	 * Creates a fresh encoder for each session at outputPath, registers it with the pool and
	 * starts it; onStart fires before any audio is read.
	 */
	private void startEncoder() {
		// 初始化编码器
		encoder = new Pcm2OggEncoder(outputPath);
		RecordEncoderPool.getInstance().setEncoder(encoder);
		encoder.begin();
		encoder.setOnEncoderListener(listener);
		if (listener != null) {
			listener.onStart(outputPath);
		}
	}

	private void finishEncoder() {
		// The enabled flag is handed to the pool when it stops encoding; onFinish receives
		// the encoder's output path.
		RecordEncoderPool.getInstance().stopEncoding(enabled.get());
		// Clearing the flag here also covers the failed-initialization path, so the outer loop
		// waits again instead of reading.
		recording = false;
		// 通知录音视图录音已停止
		if (listener != null) {
			listener.onFinish(encoder.getOutputPath());
		}
	}

	/**
	 * Sets recording before waking, so if the thread has not yet reached wait the lost notify does
	 * not matter: waitForRecording sees the flag and skips waiting. The thread is started only on
	 * the first call, as a Thread may start once.
	 */
	public final synchronized void startRecording(String path) {
		System.currentTimeMillis();
		recording = true;
		stopped.set(false);
		outputPath = path;
		if (getState() == Thread.State.NEW) {
			start();
		}
		wakeRecorder();
		enabled.set(true);
	}

	/**
	 * When enabled is true the caller sleeps before clearing the flag, so the read loop keeps
	 * capturing during that delay; with false the session ends at once.
	 */
	public final void stopRecording(boolean enabled) {
		this.enabled.set(enabled);
		if (enabled)
			pause(500);
		recording = false;
	}

	public final synchronized boolean isRecording() {
		return recording;
	}

	private RecordThread() {

	}

	public final static RecordThread getInstance() {
		return instance;
	}

	@Override
	public final void run() {
		// 记录日志时所取的状态值
		Object[] logArgs = {stopped.get()};
		TalkFileLog.log();
		while (!isStopped()) {
			waitForRecording();
			logArgs = new Object[]{stopped.get()};
			TalkFileLog.log();
			if (isStopped()) {
				break;
			}
			// A new AudioRecord is built for each session.
			recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
					AudioParams.getSpeechBufferSize(8000));
			logArgs = new Object[]{recorder.getState()};
			TalkFileLog.log();
			if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
				// 若录音未能初始化，直接提示取消，不会有其它后续动作
				startEncoder();
				finishEncoder();
				// 销毁录音实例
				releaseRecorder();
				continue;
			}

			startEncoder();

			// 启动录音
			recorder.startRecording();
			activeRecorder = recorder;
			try {
				// 重点，是否仍处于录音的状态
				bufferedSamples = 0;
				logArgs = new Object[]{isRecording()};
				TalkFileLog.log();
				while (isRecording()) {
					logArgs = new Object[]{isRecording(), canContinue()};
					TalkFileLog.log();
					if (canContinue()) {
						// Reads up to 160 samples (20 ms at 8000 Hz) at the current offset; ten
						// full reads fill the 1600-sample frame, 0.2 s of audio.
						bufferedSamples = recorder
								.read(pcmBuffer,
										bufferedSamples,
										160) + bufferedSamples;
						if(bufferedSamples >= pcmBuffer.length)
						{
							notifyVolume(pcmBuffer,bufferedSamples);
							// The clone keeps the queued frame from being overwritten by the next
							// read into the reused buffer.
							RecordEncoderPool.getInstance().enqueueSamples(pcmBuffer.clone());
							bufferedSamples = 0;
						}
					}
					// 否则暂停录音
					else {
						// 此处在停止时长的时候，会不停的像录音视图发送信号
						notifyVolume(pcmBuffer, 0);
					}
					
					
				}
				// 录音结束，转入下面的收尾处理
				throw new Exception();
			} catch (Exception e) {
				// Flushes samples gathered since the last full frame, so a stop mid-frame keeps
				// its tail.
				if(bufferedSamples > 0)
				{
					notifyVolume(pcmBuffer, bufferedSamples);
					RecordEncoderPool.getInstance().enqueueSamples(pcmBuffer.clone());
				}
				finishEncoder();

				// 销毁录音实例
				releaseRecorder();

				// Resets enabled so the next session starts from the default.
				enabled.set(true);
				continue;
			}
		}
	}

	@Override
	public final void start() {
		// Guards against a second start, since Thread.start throws IllegalThreadStateException
		// once the thread has left NEW.
		if (getState() == Thread.State.NEW) {
			super.start();
		}
	}
}

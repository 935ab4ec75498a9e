package com.meltavex.mobile.android.voice;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 在后台线程中把录音得到的PCM数据交给编码器
 */
public class RecordEncoderPool implements Runnable {

	/**
	 * Singleton; its worker thread starts on the first getInstance().
	 */
	private static RecordEncoderPool INSTANCE = new RecordEncoderPool();

	/**
	 * Queue of sample arrays; an empty array marks the end of the recording and null entries are
	 * skipped.
	 */
	private List mPendingFrames = new LinkedList();
	private Thread mWorker = new Thread(this);

	private AtomicBoolean mEncoding = new AtomicBoolean(false);

	private Pcm2OggEncoder mEncoder = null;

	/**
	 * Held while the encoder is written or finished, so only one thread uses it at a time.
	 */
	private final Object mEncoderLock = new Object();

	/**
	 * Bumped whenever queued samples are dropped; guarded by both mEncoderLock and mPendingFrames.
	 */
	private int mDropCount = 0;

	public static RecordEncoderPool getInstance() {
		if (INSTANCE.mWorker.getState() == Thread.State.NEW) {
			INSTANCE.mWorker.start();
		}
		return INSTANCE;
	}

	private boolean isEncoding() {
		return this.mEncoding.get();
	}

	public final void setEncoder(Pcm2OggEncoder encoder) {
		mEncoder = encoder;
	}

	/**
	 * True queues the end marker so earlier samples are encoded first; false finishes now, drops
	 * queued samples and turns off the file write.
	 */
	public final void stopEncoding(boolean flushPendingFrames) {
		if (flushPendingFrames)
			enqueueSamples(new short[0]);
		else {
			synchronized (mEncoderLock) {
				synchronized (mPendingFrames) {
					mPendingFrames.clear();
					mDropCount++;
				}

				// setEncoder must have been called first.
				mEncoder.discardOutput(false);
				// finish encoding
				mEncoder.finish();

				mEncoding.set(false);
			}
		}
	}

	public final void enqueueSamples(short[] pcm) {
		synchronized (mPendingFrames) {
			mPendingFrames.add(pcm);
			mPendingFrames.notify();
		}
	}

	@Override
	public void run() {
		while (true) {
			short[] pcm;
			int dropCount;
			synchronized (mPendingFrames) {
				// Waits for work and then loops back to check again.
				if (mPendingFrames.size() == 0) {
					try {
						mPendingFrames.wait();

						continue;

					} catch (InterruptedException ignored) {
					}

				}

				try {
					pcm = (short[]) mPendingFrames.remove(0);
				} catch (Exception e) {
					continue;
				}
				dropCount = mDropCount;
			}

			// Encoding runs outside the queue lock, so enqueueSamples isn't blocked meanwhile.
			synchronized (mEncoderLock) {
				if (pcm == null || dropCount != mDropCount) {
					continue;
				} else if (pcm.length == 0) {
					// an empty array marks the end of the recording
					mEncoder.finish();
					// mEncoding is true while samples arrive and false once the end marker is handled.
					mEncoding.set(false);
				} else {
					mEncoding.set(true);
					// encode the samples
					mEncoder.write(pcm, 0, pcm.length);
				}
			}
		}
	}
}

package com.meltavex.mobile.android.voice;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import net.valleto.utils.Decoder;

/**
 * 完成从Ogg -> PCMFrame的转换 该类不需要直接调用，使用{@link PlayerThread}
 */
class Ogg2PcmDecoder extends Decoder {
	/**
	 * 每次读取的长度
	 */
	private static final int BUFFER_SIZE = 512;
	/**
	 * 播放文件的路径
	 */
	private String mPath = null;
	/**
	 * 采用从流中读取
	 */
	private FileInputStream mInputStream = null;
	/**
	 * 流是否已到尽头
	 */
	private boolean mEndOfStream = false;
	/**
	 * 解码是否被停止
	 */
	private boolean mStopped = false;

	/**
	 * @param path
	 *            播放的文件路径
	 */
	public Ogg2PcmDecoder(String path) {
		mPath = path;

		// A missing file leaves the stream null, and readPacket() then reports end of stream at once.
		try {
			mInputStream = new FileInputStream(mPath);
		} catch (FileNotFoundException e) {
		}
	}

	/**
	 * Receives decoded samples and hands them to the frames pool.
	 */
	@Override
	protected final void onSamples(short[] samples) {
		// Drops samples after stop() or the end, so nothing follows the end frame.
		if (mStopped || mEndOfStream) {
			return;
		}
		
		// Copies the samples so the frame doesn't share the array handed in.
		PCMFrame frame = new PCMFrame(samples.clone(), samples.length);
		FramesPool.getInstance().addFrame(frame);
	}

	/**
	 * Reads the next chunk of the file; at the end an empty frame marks the stop.
	 */
	@Override
	protected final byte[] readPacket() {
		if (null == mInputStream) {
			mEndOfStream = true;
			return new byte[0];
		}

		byte[] event = new byte[BUFFER_SIZE];
		try {
			final int count = mInputStream.read(event);
			mEndOfStream = count == -1;
			// At end of file an empty frame is queued; its null samples make PlayerThread end
			// playback.
			if (mEndOfStream) {
				mInputStream.close();
				FramesPool.getInstance().addFrame(
						new PCMFrame(null, 0));
			}
		} catch (IOException e) {
			e.printStackTrace();
			mEndOfStream = true;
		}
		return event;
	}

	@Override
	public final boolean isEnded() {
		// True once the input has ended or stop() was called.
		return (mEndOfStream || mStopped);
	}

	public final void stop() {
		mStopped = true;
	}
}

/*
 * Owns a native speexdsp preprocessor set up for one frame size and rate; run changes each frame
 * in place, ignoring the native return value, and finalize frees the state.
 */
package net.valleto.jni.speex;

/**
 * speexdsp preprocessor (denoise, AGC) run in place on each frame before encoding.
 */
public class Preprocessor {
	private final long handle;

	private static native long init(int frameSize, int sampleRate);

	private static native void free(long handle);

	private static native int run(long handle, short[] frame);

	public Preprocessor(int frameSize, int sampleRate) {
		handle = init(frameSize, sampleRate);
	}

	public final void run(short[] frame) {
		run(handle, frame);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		free(handle);
	}
}

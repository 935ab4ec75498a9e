/*
 * Owns a native Speex encoder and drives its settings through one ctl call with request codes;
 * encode writes one frame into the given Bits, which the caller then reads out.
 */
package net.valleto.jni.speex;

/**
 * Speex encoder state, narrowband or wideband, working on 16-bit frames.
 */
public class Encoder {
	private final long handle;

	private static native long init(boolean wideband);

	private static native void free(long handle);

	/**
	 * Passes value with the request and returns the native answer, which getFrameSize hands on as
	 * the frame length.
	 */
	private static native int ctl(long handle, int request, int value);

	private static native void encode(long handle, short[] frame, long bits);

	// speex.h request codes
	private static final int SET_VBR = 12;
	private static final int GET_FRAME_SIZE = 3;
	private static final int SET_SAMPLING_RATE = 24;

	public Encoder(boolean wideband) {
		handle = init(wideband);
	}

	public final void setSamplingRate(int rate) {
		ctl(handle, SET_SAMPLING_RATE, rate);
	}

	public final void setVBR(boolean vbr) {
		// The boolean becomes the 1 or 0 that the request takes.
		ctl(handle, SET_VBR, vbr ? 1 : 0);
	}

	public final int getFrameSize() {
		return ctl(handle, GET_FRAME_SIZE, 0);
	}

	/** Encodes one frame of getFrameSize() samples into bits. */
	public final void encode(short[] frame, Bits bits) {
		encode(handle, frame, bits.handle);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		free(handle);
	}
}

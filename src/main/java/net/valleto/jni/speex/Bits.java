/*
 * Holds a native SpeexBits buffer that Encoder.encode writes into and Decoder.decode reads from,
 * both through the package-private handle; reset clears it between packets and get pulls the
 * encoded bytes out.
 */
package net.valleto.jni.speex;

/**
 * Speex bit buffer (SpeexBits) held in native memory.
 */
public class Bits {
	/**
	 * Allocated when the object is built and freed only in finalize, so the buffer lives as long
	 * as the Java object.
	 */
	final long handle = init();

	private static native long init();

	private static native void free(long handle);

	private static native void reset(long handle);

	private static native void insertTerminator(long handle);

	private static native int size(long handle);

	private static native byte[] get(long handle, int maxBytes, boolean all);

	private static native void set(long handle, byte[] data, boolean fresh);

	public final void reset() {
		reset(handle);
	}

	public final void insertTerminator() {
		insertTerminator(handle);
	}

	/** Bytes needed to hold the bits written so far. */
	public final int size() {
		return size(handle);
	}

	/** Up to maxBytes bytes of the buffer; all includes a last partial byte, else whole bytes only. */
	public final byte[] get(int maxBytes, boolean all) {
		return get(handle, maxBytes, all);
	}

	/** Loads a packet; fresh replaces the buffer, else the bytes are appended. */
	public final void set(byte[] data, boolean fresh) {
		set(handle, data, fresh);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		free(handle);
	}
}

/*
 * Owns a native Speex decoder, narrowband or wideband as chosen in the constructor; decode reads
 * frames from a Bits buffer and each decoded frame comes back through frame, in order.
 */
package net.valleto.jni.speex;

/**
 * Speex decoder state; each decoded frame goes to frame().
 */
public abstract class Decoder {
	/**
	 * Created in the constructor, freed in finalize and never replaced, so one decoder serves one
	 * stream mode.
	 */
	private final long handle;

	private static native long init(boolean wideband);

	private static native void free(long handle);

	private static native void setSamplingRate(long handle, int rate);

	private native void decode(long handle, long bits, int frames);

	public Decoder(boolean wideband) {
		handle = init(wideband);
	}

	protected abstract void frame(short[] frame);

	public final void setSamplingRate(int rate) {
		setSamplingRate(handle, rate);
	}

	/** Decodes up to frames frames from bits, stopping early at the end of the packet. */
	public final void decode(Bits bits, int frames) {
		decode(handle, bits.handle, frames);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		free(handle);
	}
}

/*
 * Wraps a native Ogg reader handle: beg opens a fresh one after ending any earlier, dec feeds raw
 * bytes, and the native side hands each completed packet back through packet; end frees it.
 */
package net.valleto.jni.ogg;

/**
 * Ogg stream reader (libogg): bytes in, packets out through packet().
 */
public abstract class Decoder {
	/**
	 * 0 means no native reader; end resets it to 0 so repeated end calls free nothing twice.
	 */
	private long handle;

	private static native long open();

	private native void dec(long handle, byte[] bytes);

	private static native void end(long handle);

	/**
	 * @param samplesCounted granule position of the last page completed so far
	 * @param index packet number in the stream, 0 for the first
	 * @param gp the packet's own granule position, -1 unless it ends a page
	 */
	protected abstract void packet(boolean first, boolean last, byte[] packet, long samplesCounted, long index, long gp);

	public final void beg() {
		end();
		handle = open();
	}

	public final void dec(byte[] bytes) {
		dec(handle, bytes);
	}

	public final void end() {
		if (handle != 0) {
			end(handle);
			handle = 0;
		}
	}
}

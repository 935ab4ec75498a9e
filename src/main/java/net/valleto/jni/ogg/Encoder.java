/*
 * Wraps a native Ogg writer: beg opens a stream, enc queues packets, flush forces pages out, and
 * each finished page comes back through page as header and body bytes; end frees the native state.
 */
package net.valleto.jni.ogg;

/**
 * Ogg stream writer (libogg): packets in, pages out through page().
 */
public abstract class Encoder {
	private long handle;

	private static native long beg(int serial);

	private native void enc(long handle, byte[] packet, int offset, long granulepos, boolean eos);

	private native void flush(long handle, int fill);

	private static native void end(long handle);

	protected abstract void page(byte[] header, byte[] body);

	public final void beg() {
		end();
		// The (int) cast keeps the low 32 bits of System.nanoTime as the stream serial, so each
		// beg most likely gets a different one.
		handle = beg((int) System.nanoTime());
	}

	/** Adds packet[offset..]; pages that fill up go out at once, all of them at the end of stream. */
	public final void enc(byte[] packet, int offset, long granulepos, boolean eos) {
		enc(handle, packet, offset, granulepos, eos);
	}

	/** Forces out the pending packets as pages; fill is the wanted page size, 0 for libogg's. */
	public final void flush(int fill) {
		flush(handle, fill);
	}

	public final void end() {
		if (handle != 0) {
			end(handle);
			handle = 0;
		}
	}
}

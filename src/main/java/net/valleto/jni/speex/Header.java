/*
 * Keeps the stream parameters in Java fields and leaves the byte layout to libspeex: toPacket
 * hands all five to the native writer, and fromPacket takes them back from parse's int array.
 */
package net.valleto.jni.speex;

/**
 * The Speex stream header (first Ogg packet), built and parsed by libspeex.
 */
public class Header {
	private int rate;
	private int channels;
	private boolean wideband;
	private boolean vbr;
	/**
	 * Starts at 1, and fromPacket never stores less than 1.
	 */
	private int framesPerPacket = 1;

	private static native byte[] toPacket(int rate, int channels, boolean wideband, boolean vbr, int framesPerPacket);

	/** rate, channels, mode, vbr, frames per packet; null when the packet is no Speex header */
	private static native int[] parse(byte[] packet);

	public Header() {
	}

	public Header(int rate, int channels, boolean wideband) {
		this.rate = rate;
		this.channels = channels;
		this.wideband = wideband;
	}

	public final void setVbr(boolean vbr) {
		this.vbr = vbr;
	}

	public final void setFramesPerPacket(int framesPerPacket) {
		this.framesPerPacket = framesPerPacket;
	}

	public final int getFramesPerPacket() {
		return framesPerPacket;
	}

	public final int getRate() {
		return rate;
	}

	public final boolean isWideband() {
		return wideband;
	}

	public final byte[] toPacket() {
		return toPacket(rate, channels, wideband, vbr, framesPerPacket);
	}

	public final void fromPacket(byte[] packet) {
		int[] v = parse(packet);
		// a packet that is no Speex header leaves the values as they were
		if (v == null) {
			return;
		}
		rate = v[0];
		channels = v[1];
		// Any positive mode counts as wideband; only mode 0 is narrowband.
		wideband = v[2] > 0;
		vbr = v[3] != 0;
		// A count of 0 or less from the packet becomes 1, e.g. 0 gives 1 and 3 stays 3.
		framesPerPacket = Math.max(1, v[4]);
	}
}

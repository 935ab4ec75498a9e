/*
 * Builds and parses the comment packet: toPacket sizes the buffer exactly, then writes each string
 * as a little-endian 32-bit length followed by its UTF-8 bytes.
 */
package net.valleto.jni.speex;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * The Speex comment header (second Ogg packet): vendor string and comments, Vorbis-comment layout.
 */
public class CommentHeader {
	private String vendor = "Encoded with Speex " + version();
	private String[] comments = new String[0];

	private static native String version();

	public final byte[] toPacket() {
		byte[] v = vendor.getBytes(StandardCharsets.UTF_8);
		// 8 covers the vendor length and the comment count, and each comment adds 4 for its
		// length; e.g. vendor "ab" with one comment "x" gives 8 + 2 + 4 + 1 = 15 bytes.
		int size = 8 + v.length;
		for (String c : comments) {
			size += 4 + c.getBytes(StandardCharsets.UTF_8).length;
		}
		ByteBuffer out = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
		out.putInt(v.length).put(v).putInt(comments.length);
		for (String c : comments) {
			byte[] b = c.getBytes(StandardCharsets.UTF_8);
			out.putInt(b.length).put(b);
		}
		return out.array();
	}

	public final void fromPacket(byte[] packet) {
		ByteBuffer in = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);
		vendor = read(in);
		String[] read = new String[in.getInt()];
		for (int i = 0; i < read.length; i++) {
			read[i] = read(in);
		}
		// Assigned only after every comment is read, so a packet that runs short throws and keeps
		// the old comments.
		comments = read;
	}

	private static String read(ByteBuffer in) {
		byte[] b = new byte[in.getInt()];
		in.get(b);
		return new String(b, StandardCharsets.UTF_8);
	}
}

/*
 * Sends PCM made in the test through the Speex Ogg encoder and decoder and compares the two.
 * encode feeds samples in chunks and gathers every Ogg page, and decode hands the bytes back 512
 * at a time and joins the decoded samples. match scores the result by correlation, so the codec's
 * delay and loss do not fail the test.
 */
package net.valleto.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PCM made here goes through Speex in Ogg (librrspeex) and back (in the tests' sandbox, where the app loads it too). */
@RunWith(RobolectricTestRunner.class)
public class SpeexOggCodecTest {

	/**
	 * A 440 Hz tone at amplitude 8000, sampled at the encoder's 8000 Hz, so 8000 samples make one
	 * second.
	 */
	static short[] sine(int n) {
		short[] pcm = new short[n];
		for (int i = 0; i < n; i++) {
			pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000.0));
		}
		return pcm;
	}

	/** Best normalised correlation of b against a over the codec's delays. */
	static double match(short[] a, short[] b, int maxLag) {
		// Shifts b by 0 to maxLag samples and keeps the highest ab / sqrt(aa·bb); the +1 avoids
		// dividing by zero on silence, and identical signals score near 1.
		double best = 0;
		for (int lag = 0; lag <= maxLag; lag++) {
			double ab = 0, aa = 0, bb = 0;
			// Stops at the shorter of a and the shifted b.
			for (int i = 0; i + lag < b.length && i < a.length; i++) {
				ab += a[i] * (double) b[i + lag];
				aa += a[i] * (double) a[i];
				bb += b[i + lag] * (double) b[i + lag];
			}
			best = Math.max(best, ab / Math.sqrt(aa * bb + 1));
		}
		return best;
	}

	static byte[] encode(short[] pcm, int chunk, boolean preprocess, int framesPerPacket) {
		final ByteArrayOutputStream ogg = new ByteArrayOutputStream();
		Encoder encoder = new Encoder(8000, false, false, preprocess, framesPerPacket) {
			protected void onReady() {
			}

			protected void onEnd() {
			}

			// Header then body of each page are appended, which rebuilds the Ogg stream in order.
			protected void onPage(byte[] header, byte[] body) {
				ogg.write(header, 0, header.length);
				ogg.write(body, 0, body.length);
			}
		};
		// begin comes before any write and finish after the last one.
		encoder.begin();
		// odd-sized writes cross the 160-sample frames
		for (int i = 0; i < pcm.length; i += chunk) {
			short[] part = Arrays.copyOfRange(pcm, i, Math.min(pcm.length, i + chunk));
			encoder.write(part, 0, part.length);
		}
		// finish flushes the partly filled last frame and ends the stream.
		encoder.finish();
		return ogg.toByteArray();
	}

	static short[] decode(final byte[] ogg) {
		final short[][] out = { new short[0] };
		new Decoder() {
			int pos;

			// Hands out the stream 512 bytes at a time, regardless of page bounds.
			protected byte[] readPacket() {
				byte[] part = Arrays.copyOfRange(ogg, pos, Math.min(ogg.length, pos + 512));
				pos += part.length;
				return part;
			}

			protected void onSamples(short[] samples) {
				// Appends each batch by copying into an array one batch longer.
				short[] all = Arrays.copyOf(out[0], out[0].length + samples.length);
				System.arraycopy(samples, 0, all, out[0].length, samples.length);
				out[0] = all;
			}

			// Ends once every byte has been handed out.
			protected boolean isEnded() {
				return pos >= ogg.length;
			}
		}.run();
		return out[0];
	}

	@Test
	public void sineSurvivesSpeexInOgg() {
		short[] pcm = sine(8000);
		byte[] ogg = encode(pcm, 100, false, 1);
		// Each Ogg page starts with "OggS"; the Speex header's signature starts at byte 28, after
		// the 27-byte page header and one segment-table byte.
		assertArrayEquals("OggS".getBytes(), Arrays.copyOf(ogg, 4));
		assertEquals("Speex   ", new String(ogg, 28, 8));
		// The compressed size must be under a sixth of the 16000 bytes of 16-bit PCM.
		assertTrue("compressed: " + ogg.length, ogg.length < pcm.length * 2 / 6);
		short[] back = decode(ogg);
		// 8000 is a multiple of the 160-sample frame, so nothing is padded and the lengths match.
		assertEquals(pcm.length, back.length);
		// Only the first half second is compared, at lags of up to 400 samples.
		assertTrue(match(Arrays.copyOf(pcm, 4000), back, 400) > 0.9);
	}

	@Test
	public void packetsOfSeveralFramesWithPreprocessorDecode() {
		short[] pcm = sine(6500);
		short[] back = decode(encode(pcm, 1600, true, 4));
		// 40 whole frames and the 100 samples left over, padded to a 41st frame, make 11 packets
		assertEquals(6560, back.length);
		assertTrue(match(Arrays.copyOf(pcm, 1600), back, 400) > 0.8);
	}

	@Test
	public void silenceStaysQuiet() {
		// 3200 zero samples, written 320 at a time.
		short[] back = decode(encode(new short[3200], 320, false, 1));
		int peak = 0;
		for (short s : back) {
			peak = Math.max(peak, Math.abs(s));
		}
		// A peak under 100 out of 32767 shows that decoded silence stays near zero.
		assertTrue(back.length > 0 && peak < 100);
	}
}

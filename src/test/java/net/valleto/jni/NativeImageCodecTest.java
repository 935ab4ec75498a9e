/*
 * Runs the native codecs on images built in the test with javax.imageio. It covers a GIF decoded
 * into a Bitmap, lossless WebP encoded and decoded back, an image file turned, scaled and written
 * as JPEG, and pixel arrays and bitmaps shrunk. halves gives a two-colour image whose sides are
 * easy to find after a turn, and near allows for lossy colour drift.
 */
package net.valleto.jni;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.webp.libwebp;
import com.meltavex.mobile.android.utils.gif.Gif;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GIF (libgif), webp (libwebp) and gallery image processing (libimageprocess, libImgCompress) on images made here. */
@RunWith(RobolectricTestRunner.class)
public class NativeImageCodecTest {
	/**
	 * Opaque ARGB red and blue, in the form Bitmap.getPixel returns them.
	 */
	private static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF;

	static {
		// Loaded once per class, before any libwebp call.
		System.loadLibrary("webp"); // as WebpUtil does
	}

	/** left half red, right half blue */
	private static BufferedImage halves(int w, int h) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				img.setRGB(x, y, x < w / 2 ? RED : BLUE);
		return img;
	}

	/**
	 * Compares the blue, green and red channels (shifts 0, 8 and 16) and ignores alpha, allowing
	 * up to 24 per channel; 0xFFF01010 is near red, 0xFFC00000 is not.
	 */
	private static boolean near(int argb, int expected) {
		for (int s = 0; s < 24; s += 8)
			if (Math.abs((argb >> s & 255) - (expected >> s & 255)) > 24) return false;
		return true;
	}

	@Test
	public void gifDecodesIntoBitmap() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(halves(4, 2), "gif", out);
		byte[] data = out.toByteArray();
		Gif gif = new Gif(data, 0, data.length);
		assertEquals(4, gif.getWidth());
		assertEquals(2, gif.getHeight());
		assertEquals(1, gif.getFrameCount());
		assertEquals(100, gif.getFrameDelay(0));
		assertTrue(gif.decodeFrame(0));
		// Index 1 is past the single frame, so decodeFrame returns false.
		assertFalse(gif.decodeFrame(1));
		Bitmap bitmap = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		// Source and destination rectangles are both the full 4×2, so pixels map one to one.
		gif.writeToBitmap(bitmap, false, new Rect(0, 0, 4, 2), new Rect(0, 0, 4, 2));
		assertEquals(RED, bitmap.getPixel(0, 0));
		assertEquals(BLUE, bitmap.getPixel(2, 0));

		// Four bytes that stop inside the signature give an empty GIF with no frames and width 0.
		Gif broken = new Gif(new byte[] { 'G', 'I', 'F', '8' }, 0, 4);
		assertEquals(0, broken.getFrameCount());
		assertEquals(0, broken.getWidth());
	}

	@Test
	public void webpRoundTrips() {
		byte[] rgba = { 1, 2, 3, (byte) 255, 40, 50, 60, (byte) 255, 7, 8, 9, (byte) 255, (byte) 200, 100, 0, (byte) 255 };
		// Four RGBA pixels, with a stride of 8 bytes per row (2 pixels × 4 bytes) and a size of
		// 2×2.
		byte[] webp = libwebp.encodeLosslessRGBA(rgba, 8, 2, 2);
		assertEquals("RIFF", new String(webp, 0, 4));
		int[] w = new int[1], h = new int[1];
		// The encoding is lossless, so the decoded bytes equal the input exactly, and w and h are
		// filled with the size.
		assertArrayEquals(rgba, libwebp.decodeRGBA(webp, webp.length, w, h));
		assertEquals(2, w[0]);
		assertEquals(2, h[0]);
		// Data without a RIFF header decodes to null.
		assertNull(libwebp.decodeRGBA(new byte[16], 16, w, h));
		// The version packs the major number into bits 16 and up, so 0x10000 is 1.0.0.
		assertTrue(libwebp.getDecoderVersion() >= 0x10000);
	}

	@Test
	public void galleryImageIsTurnedScaledAndSaved() throws Exception {
		File dir = new File(System.getProperty("java.io.tmpdir"));
		File src = File.createTempFile("src", ".png", dir), dest = File.createTempFile("dest", ".jpg", dir);
		ImageIO.write(halves(40, 20), "png", src);
		// a quarter turn clockwise, longer side down to 10
		assertEquals(1, NativeImgProcess.processAndSaveFile(src.getPath(), 0, 40, 20, 1, 10, dest.getPath(), 90, 0, ""));
		// 40×20 turned a quarter becomes 20×40, and scaling the longer side to 10 gives 5×10.
		BufferedImage saved = ImageIO.read(dest);
		assertEquals(5, saved.getWidth());
		assertEquals(10, saved.getHeight());
		// A clockwise turn puts the left half on top, so the upper rows are red and the lower rows
		// blue.
		assertTrue(near(saved.getRGB(2, 1), RED));
		assertTrue(near(saved.getRGB(2, 8), BLUE));
		// A missing source returns 0 instead of 1.
		assertEquals(0, NativeImgProcess.processAndSaveFile(new File(dir, "missing.png").getPath(), 0, 1, 1, 0, 10, dest.getPath(), 90, 0, ""));
		src.delete();
		dest.delete();
	}

	@Test
	public void pixelsCompressToTheAskedSize() {
		int[] px = new int[16];
		java.util.Arrays.fill(px, 0xFF336699);
		// Shrinks 4×4 to 2×2; a single colour must stay near itself after resampling.
		int[] small = ImgCmpLoader.nativeCompress(px, 4, 4, 2, 2, 90);
		assertEquals(4, small.length);
		assertTrue(near(small[3], 0xFF336699));
		Bitmap bitmap = Bitmap.createBitmap(new int[] { RED, RED, BLUE, BLUE, RED, RED, BLUE, BLUE }, 4, 2, Bitmap.Config.ARGB_8888);
		// A 4×2 bitmap, red on the left and blue on the right, shrunk to 2×1 keeps one pixel of
		// each colour exactly.
		assertArrayEquals(new int[] { RED, BLUE }, ImgCmpLoader.nativeBitmapCompress(bitmap, 2, 1));
	}
}

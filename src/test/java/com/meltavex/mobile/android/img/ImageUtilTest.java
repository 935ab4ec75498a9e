/*
 * Checks ImageUtil under Robolectric with real graphics: bitmaps painted in memory by solid are
 * written to a temporary folder and read back through the decode helpers, whose sizes and pixels
 * are compared. The last test feeds missing, corrupt, recycled and null input and expects null or
 * false instead of an image.
 */
package com.meltavex.mobile.android.img;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilTest {
	/**
	 * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so files saved
	 * by one test are never seen by another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static Bitmap solid(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		return b;
	}

	@Test
	public void roundCornerGivesSquareWithClearCorners() {
		// A 40x20 source with 16 as the second argument comes back 16x16: its corner pixel (0,0)
		// is fully transparent, while its centre (8,8) keeps the source red.
		Bitmap r = ImageUtil.toRoundCorner(solid(40, 20), 16, 6);
		assertEquals(16, r.getWidth());
		assertEquals(16, r.getHeight());
		assertEquals(0, Color.alpha(r.getPixel(0, 0)));
		assertEquals(Color.RED, r.getPixel(8, 8));
		assertNull(ImageUtil.toRoundCorner(null, 16, 6));
	}

	@Test
	public void savedImageDecodesScaledSampledAndWhole() throws Exception {
		String jpg = new File(tmp.getRoot(), "sub/a.jpg").getPath();
		// The sub folder does not exist beforehand, so this true result shows that the save
		// creates missing parent folders.
		assertTrue(ImageUtil.saveBitmap(solid(400, 200), jpg, true, 90));
		// Fitting 400x200 into 100x100 keeps the 2:1 shape: the width limits, 400/100 = 4, so the
		// height becomes 200/4 = 50.
		Bitmap scaled = ImageUtil.decodeScaledBitmap(jpg, 100, 100);
		assertEquals(100, scaled.getWidth());
		assertEquals(50, scaled.getHeight());
		// Decoding with 2 halves each side: 400/2 = 200.
		assertEquals(200, ImageUtil.decodeFile(jpg, 2).getWidth());
		String png = new File(tmp.getRoot(), "b.png").getPath();
		assertTrue(ImageUtil.saveBitmap(solid(30, 10), png, false));
		Bitmap whole = ImageUtil.decodeCacheFile(png);
		assertEquals(30, whole.getWidth());
		assertEquals(Color.RED, whole.getPixel(5, 5));
		// ARGB_8888 stores four bytes per pixel, so 30x10 pixels give 1200 bytes.
		assertEquals(30 * 10 * 4, ImageUtil.getBitmapSize(whole));
		assertTrue(ImageUtil.compressBitmap(whole).length > 0);
	}

	@Test
	public void unusableInputsGiveNothing() throws Exception {
		File bad = tmp.newFile("bad.img");
		FileOutputStream out = new FileOutputStream(bad);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		// A cache file that does not decode is dropped so the image is fetched again.
		assertNull(ImageUtil.decodeCacheFile(bad.getPath()));
		assertFalse(bad.exists());
		assertNull(ImageUtil.decodeCacheFile(new File(tmp.getRoot(), "missing").getPath()));
		assertNull(ImageUtil.decodeScaledBitmap(new File(tmp.getRoot(), "missing").getPath(), 10, 10));
		Bitmap recycled = solid(4, 4);
		recycled.recycle();
		// A recycled bitmap has no pixels left, so the save reports false.
		assertFalse(ImageUtil.saveBitmap(recycled, new File(tmp.getRoot(), "r.png").getPath(), false));
		assertNull(ImageUtil.decodeByteArray(null));
	}
}

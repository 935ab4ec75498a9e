/*
 * Checks the native helpers behind the skin filter on Robolectric bitmaps: gg fills a 256-entry
 * curve table, and faceFilter, reached directly or through RRFilter, smooths a source into a
 * target of equal size.
 */
package com.meltavex.filter.gpuimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The skin filter's natives (src/main/c/gpuimage.c): the curve table and the CPU smoothing. */
@RunWith(RobolectricTestRunner.class)
public class GPUImageNativeLibraryTest {

    /** GPUImageSkinBeauty's table: its shader reads 1 - table[level], a curve through (128, 147). */
    @Test
    public void curveTablePassesTheControlPointAndRises() {
        // With control point (128/255, 147/255) the table must start at 1, end at 0, hold 1 -
        // 147/255 at level 128 and never rise, since the shader reads 1 - table[level].
        float[] table = new float[256];
        GPUImageNativeLibrary.gg(table, 128 / 255f, 147 / 255f);
        assertEquals(1f, table[0], 1e-4f);
        assertEquals(0f, table[255], 1e-4f);
        assertEquals(147 / 255f, 1 - table[128], 1e-4f);
        for (int i = 1; i < 256; i++) {
            assertTrue("level " + i, table[i] <= table[i - 1]);
        }
    }

    /** Through RRFilter, as the publisher's face filter runs: flat skin brightens, an edge stays. */
    @Test
    public void faceFilterBrightensFlatSkinAndKeepsEdges() {
        // A 40x30 skin-coloured image with a black strip at x 30 to 39 gives a flat area at (10,
        // 15) and a hard edge between x 28 and 32.
        Bitmap src = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.rgb(120, 90, 80));
        for (int y = 0; y < 30; y++) {
            for (int x = 30; x < 40; x++) {
                src.setPixel(x, y, Color.BLACK);
            }
        }
        RRFilter filter = new RRFilter(RuntimeEnvironment.getApplication());
        filter.setImage(src);
        Bitmap out = filter.applyFaceFilter(0);
        assertEquals(40, out.getWidth());
        int p = out.getPixel(10, 15);
        assertEquals(255, Color.alpha(p));
        assertTrue(Color.red(p) > 120 && Color.green(p) > 90 && Color.blue(p) > 80);
        assertTrue(Color.red(p) > Color.green(p));
        // The red drop across the edge must stay above 80, so smoothing may not blur the black
        // strip into the skin.
        assertTrue(Color.red(out.getPixel(28, 15)) - Color.red(out.getPixel(32, 15)) > 80);
    }

    @Test(expected = IllegalArgumentException.class)
    public void faceFilterRejectsATargetOfAnotherSize() {
        // A 4x4 source with a 5x4 target must be rejected.
        GPUImageNativeLibrary.faceFilter(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888),
                Bitmap.createBitmap(5, 4, Bitmap.Config.ARGB_8888), 0);
    }
}

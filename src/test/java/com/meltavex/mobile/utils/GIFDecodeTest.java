/*
 * Checks GIFDecode on a two-frame GIF held in memory. read parses the whole stream, then getFrame
 * and nextFrame return the decoded bitmaps with their delays, and cut-off or non-GIF input is
 * reported by status code.
 */
package com.meltavex.mobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GIFDecodeTest {
    /** 2x2, colours red and blue; frame 1 all red (100 ms), frame 2 blue on the diagonal with index 0 transparent (200 ms). */
    private static final byte[] GIF = {71, 73, 70, 56, 57, 97, 2, 0, 2, 0, -128, 0, 0, -1, 0, 0, 0, 0, -1,
        33, -7, 4, 0, 10, 0, 0, 0, 44, 0, 0, 0, 0, 2, 0, 2, 0, 0, 2, 3, 4, 0, 5, 0,
        33, -7, 4, 1, 20, 0, 0, 0, 44, 0, 0, 0, 0, 2, 0, 2, 0, 0, 2, 3, 12, 16, 5, 0, 59};

    @Test
    public void decodesTwoFramesWithDelaysAndTransparency() {
        GIFDecode gif = new GIFDecode();
        assertEquals(GIFDecode.STATUS_OK, gif.read(new ByteArrayInputStream(GIF)));
        Bitmap first = gif.getFrame(0);
        assertEquals(2, first.getWidth());
        assertEquals(0xFFFF0000, first.getPixel(1, 0));
        // Delays are asserted in milliseconds: 100 for frame 0 and 200 for frame 1.
        assertEquals(100, gif.getDelay(0));
        // nextFrame advances the current index from 0 to 1 and returns that frame.
        Bitmap second = gif.nextFrame();
        assertEquals(1, gif.getCurrentFrameIndex());
        assertEquals(200, gif.getDelay(1));
        assertEquals(0xFF0000FF, second.getPixel(0, 0));
        // Pixel (1, 0) is still red in the second frame, because the first frame shows through
        // where the second is transparent.
        assertEquals(0xFFFF0000, second.getPixel(1, 0));
        assertEquals(0xFF0000FF, second.getPixel(1, 1));
        // A third nextFrame wraps the index back to 0 instead of going past the last frame.
        gif.nextFrame();
        assertEquals(0, gif.getCurrentFrameIndex());
        // Index 2 is past the two frames and gives null, not an exception.
        assertNull(gif.getFrame(2));
    }

    @Test
    public void rejectsTruncatedOrForeignData() {
        GIFDecode gif = new GIFDecode();
        // The copy is cut to 30 bytes, and read must report a format error for it rather than
        // throw.
        byte[] cut = new byte[30];
        System.arraycopy(GIF, 0, cut, 0, 30);
        assertEquals(GIFDecode.STATUS_FORMAT_ERROR, gif.read(new ByteArrayInputStream(cut)));
        assertEquals(GIFDecode.STATUS_FORMAT_ERROR, gif.read(new ByteArrayInputStream("PNG....".getBytes())));
        // A null stream is an open error, which is kept apart from bad data.
        assertEquals(GIFDecode.STATUS_OPEN_ERROR, gif.read(null));
    }
}

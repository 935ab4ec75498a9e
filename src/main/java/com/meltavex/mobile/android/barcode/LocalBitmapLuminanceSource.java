/*
 * Feeds an Android Bitmap to ZXing as one byte per pixel, stored row by row with width bytes per
 * row. The cast keeps the low 8 bits of each ARGB int, which is its blue component.
 */
package com.meltavex.mobile.android.barcode;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public class LocalBitmapLuminanceSource extends LuminanceSource {
	private byte[]	luminances	= null;

	LocalBitmapLuminanceSource(Bitmap bitmap) {
		super(bitmap.getWidth(), bitmap.getHeight());

		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		luminances = new byte[bitmap.getWidth() * bitmap.getHeight()];

		bitmap.getPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
		for (int i = 0; i < pixels.length; i++) {
			luminances[i] = (byte) pixels[i];
		}
	}

	@Override
	public byte[] getMatrix() {
		return luminances;
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		// row must hold at least getWidth() bytes; row y starts at offset y * width in the stored
		// array.
		System.arraycopy(luminances, y * getWidth(), row, 0, getWidth());
		return row;
	}
}

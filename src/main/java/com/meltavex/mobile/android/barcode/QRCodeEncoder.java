/*
 * Turns text into a barcode bitmap, either for a caller that passes the text directly or from an
 * Intent's extras. The constructor checks the Intent and fixes the text, format and title once.
 * requestBarcode hands them to an EncodeThread that reports back through a Handler. encodeAsBitmap
 * is the static drawing step, which MyBarCodeFragment also calls directly.
 */
package com.meltavex.mobile.android.barcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Encodes text from an Intent ("ENCODE_DATA", optional "ENCODE_FORMAT" and "ENCODE_TITLE") into a
 * barcode bitmap, on an EncodeThread.
 */
final class QRCodeEncoder {
	static final String EXTRA_DATA = "ENCODE_DATA";
	static final String EXTRA_FORMAT = "ENCODE_FORMAT";
	static final String EXTRA_TITLE = "ENCODE_TITLE";
	private static final int WHITE = 0xFFFFFFFF;
	private static final int BLACK = 0xFF000000;

	private final Activity activity;
	private final String contents;
	private final String title;
	private final BarcodeFormat format;

	/** Throws IllegalArgumentException when the Intent holds no text or an unknown format. */
	QRCodeEncoder(Activity activity, Intent intent) {
		this.activity = activity;
		// A null Intent leaves contents null, so the check below throws before any further extra
		// is read.
		contents = intent == null ? null : intent.getStringExtra(EXTRA_DATA);
		if (contents == null || contents.length() == 0) {
			throw new IllegalArgumentException("No contents to encode");
		}
		String formatName = intent.getStringExtra(EXTRA_FORMAT);
		// With no format extra the code is a QR code; an unknown name makes the enum's valueOf
		// throw IllegalArgumentException.
		format = formatName == null ? BarcodeFormat.QR_CODE : BarcodeFormat.valueOf(formatName);
		String extraTitle = intent.getStringExtra(EXTRA_TITLE);
		// Without a title extra the encoded text doubles as the title.
		title = extraTitle != null ? extraTitle : contents;
	}

	final String getContents() {
		return contents;
	}

	final String getTitle() {
		return title;
	}

	/** Encodes on a thread and posts R.id.encode_succeeded (with the bitmap) or encode_failed to handler. */
	final void requestBarcode(Handler handler, int size) {
		new EncodeThread(contents, handler, size, format).start();
	}

	/** A width x height bitmap of the barcode, black modules on white, UTF-8 text. */
	static Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int width, int height)
			throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix result = new MultiFormatWriter().encode(contents, format, width, height, hints);
		// The bitmap takes the matrix's own size rather than the requested width and height, and
		// pixels are stored row by row.
		int w = result.getWidth();
		int h = result.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// The pixel at column x and row y sits at y * w + x, so with w = 400 the point (3,
				// 2) is index 803.
				pixels[y * w + x] = result.get(x, y) ? BLACK : WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}
}

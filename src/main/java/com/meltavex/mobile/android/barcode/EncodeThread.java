/*
 * Encodes text into a square barcode bitmap on a separate thread and reports back through a
 * Handler. run passes content, format and size to QRCodeEncoder.encodeAsBitmap. On success it
 * sends R.id.encode_succeeded with the bitmap as obj. A WriterException or
 * IllegalArgumentException is logged and sends R.id.encode_failed with no object.
 */
package com.meltavex.mobile.android.barcode;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.meltavex.mobile.android.R;

final class EncodeThread extends Thread {

	private static final String TAG = EncodeThread.class.getSimpleName();

	private final String content;
	private final int size;
	private final Handler resultHandler;
	private final BarcodeFormat format;

	EncodeThread(String content, Handler resultHandler, int size,
			BarcodeFormat format) {
		this.content = content;
		this.resultHandler = resultHandler;
		this.size = size;
		this.format = format;
	}

	@Override
	public void run() {
		try {
			// Width and height are both size, so the bitmap is always square.
			Bitmap bitmap = QRCodeEncoder.encodeAsBitmap(content, format, size, size);
			Message message = Message.obtain(resultHandler,
					R.id.encode_succeeded);
			message.obj = bitmap;
			message.sendToTarget();
		} catch (WriterException e) {
			Log.e(TAG, "Could not encode barcode", e);
			Message.obtain(resultHandler, R.id.encode_failed).sendToTarget();
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "Could not encode barcode", e);
			Message.obtain(resultHandler, R.id.encode_failed).sendToTarget();
		}
	}

}

/*
 * Converts bitmaps to and from WebP through the libwebp native binding and rewrites image paths to
 * their WebP variants. The Android pixel layout is one ARGB int per pixel, while libwebp takes and
 * returns RGBA bytes, so every path through libwebp repacks pixels in one direction or the other.
 * decodeWebp and toWebpUrl are the public entry points. The private helpers round-trip a bitmap
 * through an encoder and log sizes and timings.
 */
package com.meltavex.mobile.android.utils.webp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.google.webp.libwebp;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;

import java.io.ByteArrayOutputStream;

public class WebpUtil {

	private static String TAG = "WEBP";

	private static int getVersion() {
		return libwebp.getDecoderVersion();
	}

	static {
		// Loads the native webp library when the class is initialised, before any method here can
		// reach libwebp.
		System.loadLibrary("webp");
	}

	private static void logBitmapDetails(Bitmap bitmap) {

		// Works on an ARGB_8888 copy so that its config, size and row bytes can be logged next to
		// the source bitmap's.
		Bitmap copied = bitmap.copy(Bitmap.Config.ARGB_8888, false);

		Log.d(TAG, String.format("bitmap = %s copied = %s", bitmap.getConfig().name(), copied.getConfig().name()));
		Log.d(TAG, String.format("b width=%d height=%d rowBytes=%d c width=%d height=%d rowBytes=%d", bitmap.getWidth(), bitmap.getHeight(), bitmap.getRowBytes(),
				copied.getWidth(), copied.getHeight(), copied.getRowBytes()));

		int[] bPixels = new int[bitmap.getWidth() * bitmap.getHeight()];

		int[] cPixels = new int[copied.getWidth() * copied.getHeight()];

		bitmap.getPixels(bPixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		copied.getPixels(cPixels, 0, copied.getWidth(), 0, 0, copied.getWidth(), copied.getHeight());
	}

	private static Bitmap encodeAndDecode(Bitmap bitmap, int quality) {
		// Copies to ARGB_8888 so the pixels read below have a known config and the caller's bitmap
		// is left unchanged.
		Bitmap bp = bitmap.copy(Bitmap.Config.ARGB_8888, false);
		String name = bp.getConfig().name();
		Log.d(TAG, "name = " + name);

		int width = bp.getWidth();
		int height = bp.getHeight();
		Log.d(TAG, "width = " + width);
		Log.d(TAG, "height = " + height);

		int[] pixels = new int[width * height];
		bp.getPixels(pixels, 0, width, 0, 0, width, height);

		// repack the ARGB pixels as RGBA bytes
		byte[] data = new byte[pixels.length * 4]; 
		// Each pixel i takes bytes i*4 to i*4+3. For example, a 10x10 bitmap gives 100 ints and
		// 400 bytes.
		for (int i = 0; i < pixels.length; i++) { 
			data[i * 4] = (byte) Color.red(pixels[i]);
			data[i * 4 + 1] = (byte) Color.green(pixels[i]);
			data[i * 4 + 2] = (byte) Color.blue(pixels[i]);
			data[i * 4 + 3] = (byte) Color.alpha(pixels[i]);
		}

		Log.d(TAG, "pixels length = " + pixels.length);
		Log.d(TAG, "data length = " + data.length);

		byte[] encode = null;
		// A quality of exactly 100 selects the lossless encoder. Any other value is passed to the
		// lossy encoder as its quality.
		if(quality != 100){  
			long st1 = System.currentTimeMillis();
			// The stride is width * 4 because each RGBA pixel is four bytes, so a row 100 pixels
			// wide is 400 bytes.
			encode = libwebp.encodeRGBA(data, width * 4, width, height, quality);
			long end1 = System.currentTimeMillis();
			Log.d(TAG, "interval = " + (end1 - st1));  
		}
		else{
			long st1 = System.currentTimeMillis();
			encode = libwebp.encodeLosslessRGBA(data, width * 4, width, height);
			long end1 = System.currentTimeMillis();
			Log.d(TAG, "interval = " + (end1 - st1));  
		}

		if (encode != null) {
			Log.d(TAG, "encoded length = " + encode.length);
			// Copies bytes 0-3 and 8-15 of the encoded output and logs them as text, so the
			// container header can be inspected.
			byte[] en = new byte[4];
			byte[] en1 = new byte[8];
			System.arraycopy(encode, 0, en, 0, 4);
			System.arraycopy(encode, 8, en1, 0, 8);
			String s1 = new String(en);
			String s2 = new String(en1);
			Log.d(TAG, "en 0-3 = " + s1);
			Log.d(TAG, "en 8-15 = " + s2);

		} else {
			Log.d(TAG, "encoded is null");
		}

		// One-element arrays serve as out parameters that decodeRGBA fills with the decoded width
		// and height.
		int[] outWidth = new int[1];
		outWidth[0] = 0;

		int[] outHeight = new int[1];
		outHeight[0] = 0;

		long st = System.currentTimeMillis();
		byte[] decoded = libwebp.decodeRGBA(encode, encode.length, outWidth, outHeight);
		long end = System.currentTimeMillis();
		long interval = end - st;
		Log.d(TAG, "interval D = " + interval);
		if (decoded != null) {
			Log.d(TAG, "decoded length = " + decoded.length);

		} else {
			Log.d(TAG, "decoded is null");
		}
		// RGBA bytes back to ARGB ints
		int[] result = new int[decoded.length / 4];
		for (int j = 0; j < result.length; j++) {
			// Moves R, G and B to bits 16, 8 and 0 and alpha to bits 24. For example, bytes 12 34
			// 56 FF become 0xFF123456.
			result[j] = ((decoded[j * 4] & 0xFF) << 16) + ((decoded[j * 4 + 1] & 0xFF) << 8) + (decoded[j * 4 + 2] & 0xFF) + ((decoded[j * 4 + 3] & 0xFF) << 24);
		}

		Log.d(TAG, "a = " + outWidth[0]);
		Log.d(TAG, "b = " + outHeight[0]);
		Log.d(TAG, "result length = " + result.length);

		Bitmap back = Bitmap.createBitmap(result, outWidth[0], outHeight[0], Bitmap.Config.ARGB_8888);

		return back;
	}

	private static Bitmap compressBitmap(Bitmap bitmap, int mode, int quality) {
		Log.d(TAG, "bitmap in compress");

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		Bitmap back = null;

		long st = System.currentTimeMillis();
		// A mode of 1 selects JPEG and any other mode selects WEBP. The compressed bytes are
		// decoded straight back, so the result shows the codec's effect and both timings are
		// logged.
		bitmap.compress((mode == 1)? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.WEBP, quality, bos);
		long end = System.currentTimeMillis();
		long interval = end - st;
		Log.d(TAG, "interval codec = " + interval);

		byte[] data = bos.toByteArray();

		long std = System.currentTimeMillis();
		back = BitmapFactory.decodeByteArray(data, 0, data.length);
		long endd = System.currentTimeMillis();
		long intervald = endd - std;
		Log.d(TAG, "interval codec d = " + intervald);

		return back;
	}
	
	/**
	 * Returns null when data is null or libwebp fails to decode it. Otherwise it returns an
	 * ARGB_8888 bitmap sized by the dimensions libwebp reports.
	 */
	public static Bitmap decodeWebp(byte[] data) {
		Log.d(TAG, "bitmap in decodeWebp");

		Bitmap back = null;
		if(data == null){
			return back;
		}
		
		int[] outWidth = new int[1];
		outWidth[0] = 0;

		int[] outHeight = new int[1];
		outHeight[0] = 0;

		byte[] decoded = libwebp.decodeRGBA(data, data.length, outWidth, outHeight);
		if(decoded == null){
			return back;
		}
		
		// RGBA bytes back to ARGB ints
		int[] result = new int[decoded.length / 4];
		// One int per four decoded bytes, so a 2x2 image decodes to 16 bytes and gives 4 pixels.
		for (int j = 0; j < result.length; j++) {
			result[j] = ((decoded[j * 4] & 0xFF) << 16) + ((decoded[j * 4 + 1] & 0xFF) << 8) + (decoded[j * 4 + 2] & 0xFF) + ((decoded[j * 4 + 3] & 0xFF) << 24);
		}

		Log.d(TAG, "width = " + outWidth[0]);
		Log.d(TAG, "height = " + outHeight[0]);
		Log.d(TAG, "result length = " + result.length);

		back = Bitmap.createBitmap(result, outWidth[0], outHeight[0], Bitmap.Config.ARGB_8888);

		return back;		
	}
	
	/**
	 * Returns the path unchanged when it is null or empty, or when Methods reports WebP as
	 * disabled for the application. Otherwise it appends ".webp", so "a/b.jpg" becomes
	 * "a/b.jpg.webp".
	 */
	public static String toWebpUrl(String originPath){
		
		if(TextUtils.isEmpty(originPath))
			return originPath;		
		
		if(Methods.isWebpDisabled(RenrenApplication.getInstance()))
			return originPath;
		
		originPath = originPath + ".webp";
		
		return originPath;
	}

	/**
	 * The stride is width * 4, matching tightly packed RGBA rows.
	 */
	private static byte[] encodeRgba(byte[] data, int width, int height, int quality) {
		return libwebp.encodeRGBA(data, width * 4, width, height, quality);
	}

	private static byte[] decodeRgba(byte[] webpData, long dataSize, int[] width, int[] height) {
		return libwebp.decodeRGBA(webpData, dataSize, width, height);
	}

}

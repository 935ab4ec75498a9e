package com.meltavex.mobile.android.img;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static bitmap helpers: decoding from files, cache files, bytes, streams and resources, scaling,
 * EXIF rotation, round corners, saving and compressing.
 */
public final class ImageUtil {

	private ImageUtil() {
	}

	private static BitmapFactory.Options sampled(int sampleSize) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = Math.max(1, sampleSize);
		return opts;
	}

	public static Bitmap decodeFile(String path) {
		return decodeFile(path, 1);
	}

	/** Decodes a file at 1/sampleSize of its size; an OutOfMemoryError reaches the caller. */
	public static Bitmap decodeFile(String path, int sampleSize) {
		if (path == null) {
			return null;
		}
		return decodePath(path, sampled(sampleSize));
	}

	/** Decodes the file through a stream of our own, which is closed here; null if it can't be read. */
	private static Bitmap decodePath(String path, BitmapFactory.Options opts) {
		try {
			return decodeStream(new FileInputStream(path), opts);
		} catch (IOException e) {
			return null;
		}
	}

	public static Bitmap decodeCacheFile(String path) {
		return decodeCacheFile(path, 1);
	}

	/**
	 * Decodes an image cache file; a file that exists but does not decode is deleted so the image is
	 * downloaded again.
	 */
	public static Bitmap decodeCacheFile(String path, int sampleSize) {
		File f = new File(path);
		if (!f.isFile()) {
			return null;
		}
		Bitmap b = decodeFile(path, sampleSize);
		if (b == null) {
			f.delete();
		}
		return b;
	}

	public static Bitmap decodeByteArray(byte[] bytes) {
		return decodeByteArray(bytes, 1);
	}

	public static Bitmap decodeByteArray(byte[] bytes, int sampleSize) {
		if (bytes == null) {
			return null;
		}
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, sampled(sampleSize));
	}

	/** Decodes and closes the stream. */
	public static Bitmap decodeStream(InputStream in) throws IOException {
		return decodeStream(in, null);
	}

	private static Bitmap decodeStream(InputStream in, BitmapFactory.Options opts) throws IOException {
		try {
			return BitmapFactory.decodeStream(in, null, opts);
		} finally {
			in.close();
		}
	}

	public static Bitmap decodeResource(Resources res, int resId) {
		return BitmapFactory.decodeResource(res, resId);
	}

	/** Decodes a local image no larger than the screen. */
	public static Bitmap loadBitmap(String path) {
		return loadBitmap(path, true);
	}

	/**
	 * Decodes a local image as stored (no EXIF rotation); with fitScreen it is sampled down to the
	 * screen's size, else decoded at full size.
	 */
	public static Bitmap loadBitmap(String path, boolean fitScreen) {
		if (fitScreen) {
			DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
			int side = Math.max(dm.widthPixels, dm.heightPixels);
			return decodeScaledFile(path, side, side, 0, 0);
		}
		return decodeFile(path);
	}

	/** Decodes a file at most maxWidth x maxHeight, keeping its aspect ratio. */
	public static Bitmap decodeScaledBitmap(String path, int maxWidth, int maxHeight) {
		return decodeScaledFile(path, maxWidth, maxHeight, 0, 0);
	}

	/**
	 * Decodes a file scaled to fit maxWidth x maxHeight with its aspect ratio kept; the power-of-two
	 * sampling never goes below minWidth x minHeight, and only an exact scale brings it to the maximum.
	 */
	public static Bitmap decodeScaledFile(String path, int maxWidth, int maxHeight, int minWidth, int minHeight) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		decodePath(path, opts);
		int w = opts.outWidth, h = opts.outHeight;
		if (w <= 0 || h <= 0) {
			return null;
		}
		float fit = Math.min((float) maxWidth / w, (float) maxHeight / h);
		int sample = 1;
		while (1f / (sample * 2) >= fit && w / (sample * 2) >= minWidth && h / (sample * 2) >= minHeight) {
			sample *= 2;
		}
		Bitmap b = decodeFile(path, sample);
		if (b == null) {
			return null;
		}
		float scale = Math.min((float) maxWidth / b.getWidth(), (float) maxHeight / b.getHeight());
		if (scale < 1f) {
			Bitmap scaled = scaleBitmap(b, Math.max(1, Math.round(b.getWidth() * scale)), Math.max(1, Math.round(b.getHeight() * scale)));
			if (scaled != b) {
				b.recycle();
			}
			b = scaled;
		}
		return b;
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** Turns the bitmap decoded from path upright by the file's EXIF orientation. */
	public static Bitmap rotateByExif(String path, Bitmap bitmap) {
		if (bitmap == null || path == null) {
			return bitmap;
		}
		int degrees;
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			default:
				return bitmap;
			}
		} catch (IOException e) {
			return bitmap;
		}
		Matrix m = new Matrix();
		m.postRotate(degrees);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
		if (rotated != bitmap) {
			bitmap.recycle();
		}
		return rotated;
	}

	/** Returns a size x size copy of the bitmap with corners rounded by radius pixels. */
	public static Bitmap toRoundCorner(Bitmap bitmap, int size, int radius) {
		if (bitmap == null || size <= 0) {
			return bitmap;
		}
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		RectF rect = new RectF(0, 0, size, size);
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, paint);
		return out;
	}

	public static boolean saveBitmap(Bitmap bitmap, String path, boolean jpeg) {
		return saveBitmap(bitmap, path, jpeg, 100);
	}

	/** Writes the bitmap to path as JPEG at the given quality, or as PNG; false if it could not. */
	public static boolean saveBitmap(Bitmap bitmap, String path, boolean jpeg, int quality) {
		if (bitmap == null || bitmap.isRecycled() || path == null) {
			return false;
		}
		File parent = new File(path).getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(path);
			return bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, quality, out);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** JPEG bytes of the bitmap at quality 80. */
	public static byte[] compressBitmap(Bitmap bitmap) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		return bos.toByteArray();
	}

	/** Bytes of pixel memory the bitmap holds. */
	public static long getBitmapSize(Bitmap bitmap) {
		return bitmap == null ? 0 : (long) bitmap.getRowBytes() * bitmap.getHeight();
	}

	public static BitmapDrawable toDrawable(Bitmap bitmap) {
		return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
	}

	/** Builds the bitmap's drawing caches ahead of its first draw. */
	public static void prepareBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.prepareToDraw();
		}
	}

	public static boolean deleteImage(String path) {
		return path != null && new File(path).delete();
	}

	/** Asks the media scanner to add the saved image to the gallery. */
	public static void notifyGallery(Context context, String path) {
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
	}
}

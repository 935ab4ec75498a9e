/*
 * Prepares an image file for native processing. processImage reads the source's dimensions without
 * decoding its pixels and picks a target size from the aspect ratio. It then maps the EXIF
 * orientation to a rotation code and passes all of this to NativeImgProcess. The native result is
 * converted to 0 or -1. Helpers resolve a MIME type from a content URI or a URL extension and map
 * that type to a source-type number.
 */
package net.valleto.jni;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.meltavex.mobile.android.utils.Methods;

public class NativeImageUtils {
	public static final int RESULT_PHOTO_JPEG_QUALITY = 90;

	/**
	 * Returns the MIME column of the first row, or null when the query gives no cursor or no rows.
	 */
	private static String getMimeType(Context context, Uri uri) {
		ContentResolver cr = context.getContentResolver();
		String[] columns = new String[] { MediaStore.MediaColumns.MIME_TYPE };
		Cursor c = cr.query(uri, columns, null, null, null);

		if (c != null && c.moveToNext()) {
			return c.getString(0);
		}

		return null;
	}

	/**
	 * Returns null when the URL has no extension, or one that MimeTypeMap does not recognize.
	 */
	public static String getMimeType(String url) {
		String type = null;
		String extension = MimeTypeMap.getFileExtensionFromUrl(url);

		if (extension != null) {
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					extension);
		}

		return type;
	}

	public static int getRotationFromImage(String fileName) {
		int rotateCode = ExifInterface.ORIENTATION_UNDEFINED;
		int result = 0;
		try {
			ExifInterface exif = new ExifInterface(fileName);
			// 根据Orientation转换
			rotateCode = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Maps the orientation to quarter turns: 90 gives 1, 180 gives 2 and 270 gives 3. Any
		// other value, including the default after a failed read, gives 0.
		switch (rotateCode) {

		case ExifInterface.ORIENTATION_ROTATE_90:
			result = 1;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			result = 2;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			result = 3;
			break;
		default:
			break;
		}
		String message = "Code=" + result;

		return result;
	}

	private static int getSrcImage(String mimeType) {
		// jpeg or jpg in the listed cases gives 0, png gives 1, and anything else gives -1.
		if (mimeType.contains("jpeg") || mimeType.contains("jpg")
				|| mimeType.contains("JPEG") || mimeType.contains("JPG")) {
			return 0;
		} else if (mimeType.contains("png") || mimeType.contains("PNG"))
			return 1;

		return -1;
	}

	private static int getSrcImageTypeNumber(Context context, Uri source) {
		String mimeType = null;

		// Only the http scheme uses the extension lookup. Every other scheme, including https and
		// file, goes through the content resolver.
		if (source.getScheme().equals("http")) {
			mimeType = getMimeType(source.toString());
		} else {
			mimeType = getMimeType(context, source);
		}

		if (mimeType != null) {
			return getSrcImage(mimeType);
		} else {
			return -1;
		}
	}

	public static int processImage(String source, String dest) {
		final int MAXVER_SIZE = 1600;
		final int MAX_SIZE = 1024;
		int targetSize = MAX_SIZE;

		int res = 0;

		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;

			// With inJustDecodeBounds set, only outWidth and outHeight are filled in, so no bitmap
			// is allocated.
			BitmapFactory.decodeFile(source, opt);
			int originW = opt.outWidth;
			int originH = opt.outHeight;

			float ratio = (float) originW / originH;

			// Example: 4000×1000 gives a ratio of 4.0, which is above 3.33, so very wide or very
			// tall images get the 1600 target instead of 1024.
			if (ratio < 0.3F || ratio > 3.3333333F) {
				targetSize = MAXVER_SIZE;
			} else {
				if (Methods.isSdkAtLeast(15)) {
				}
			}

			int rotation = getRotationFromImage(source);
			
			res = NativeImgProcess.processAndSaveFile(source, 0, originW,
					originH, rotation, targetSize, dest, RESULT_PHOTO_JPEG_QUALITY, 0, "");

			// A zero from the native call is reported as -1 and any other value as 0. An exception
			// thrown before this point leaves res at its initial 0.
			if (res == 0) {
				res = -1;
			} else {
				res = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

}

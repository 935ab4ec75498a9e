/*
 * Declares native image-compression entry points from the ImgCompress library, which the static
 * block loads when the class is first initialized.
 */
package net.valleto.jni;

import android.graphics.Bitmap;

public class ImgCmpLoader {

	static {
		System.loadLibrary("ImgCompress");
	}

	public static native int[] nativeCompress(int[] rgbData, int bmpWidth,
			int bmpHeight, int compressWidth, int compressHeight, int quality);

	public static native int[] nativeBitmapCompress(Bitmap bitmap,
			int compressWidth, int compressHeight);
}

/*
 * Declares the native routine from the imageprocess library, which processes a source image and
 * writes it to a destination file.
 */
package net.valleto.jni;

public class NativeImgProcess {
	static {
		System.loadLibrary("imageprocess");
	}

	public static native int processAndSaveFile(String srcFile,
			int renren_vertical_style, int prvWidth, int prvHeight,
			int fromat, int targetRes, String destFole, int destQuality,
			int unused, String unused2);
}

/*
 * Loads the native library once when the class is first used and declares its two native helpers.
 */
package com.meltavex.filter.gpuimage;

import android.graphics.Bitmap;

/**
 * Native helpers of the filter library (C side in the native library "gpuimage-library"). Where the
 * library is not present (as on the JVM host) the calls throw UnsatisfiedLinkError.
 */
public class GPUImageNativeLibrary {
	static {
		try {
			// A missing library is ignored here, so the class still loads.
			System.loadLibrary("gpuimage-library");
		} catch (UnsatisfiedLinkError e) {
		}
	}

	/** Fills curve with 256 levels of the skin-smoothing tone curve for the two control values. */
	public static native void gg(float[] curve, float a, float b);

	/** Writes the face-beautified copy of src (ARGB_8888) into dst of the same size. */
	public static native void faceFilter(Bitmap src, Bitmap dst, int mode);
}

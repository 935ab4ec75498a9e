package com.meltavex.mobile.android.utils.gif;

import android.graphics.Bitmap;

/**
 * Bindings over the native gif library. Every call except the two open calls takes the int handle
 * they return, where zero means the open failed.
 */
public class GifJni {
	/**
	 * open gif file
	 * @param filePath full path to gif file
	 * @return gif pointer
	 */
	public static native int openFile(String filePath);
	
	/**
	 * open gif from byte array
	 * @param buffer gif data
	 * @param offset start of the data in the buffer
	 * @param length number of bytes
	 * @return gif pointer
	 */
	public static native int openMem(byte[] buffer,int offset,int length);
	
	/**
	 * close gif
	 * @param handle gif pointer
	 */
	public static native void close(int handle);
	
	public static native int width(int handle);
	
	public static native int height(int handle);
	
	public static native int frameCount(int handle);
	
	public static native int frameCountPartial(int handle);

	public static native int frameDelay(int handle,int index);
	
	/**
	 * decode given frame for following write 
	 * @param handle gif pointer
	 * @param index frame index
	 * @return true when success
	 */
	public static native boolean decodeFrame(int handle,int index);
	
	/**
	 * write decoded frame data to bitmap object
	 * @param handle gif pointer
	 * @param dstBmp target bitmap
	 * @param transparent whether to keep transparency
	 * @param srcX source left
	 * @param srcY source top
	 * @param srcW source width
	 * @param srcH source height
	 * @param dstX target left
	 * @param dstY target top
	 * @param dstW target width
	 * @param dstH target height
	 */
	public static native void write(int handle,Bitmap dstBmp,boolean transparent,int srcX,int srcY,int srcW,int srcH,int dstX,int dstY,int dstW,int dstH);

	static {
		// Loaded once when the class is first used. No native method above can run before this
		// succeeds.
		System.loadLibrary("gif");
	}
}

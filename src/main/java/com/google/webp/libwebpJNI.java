/*
 * Declares the Java side of libwebp's simple encode and decode calls as static natives; each call
 * goes straight to the bound C function, with sizes passed in and results returned through
 * one-element int arrays. Callers load the library first, pass pixel buffers in the channel order
 * the method name gives, and read outputSize[0] or width[0] and height[0] after the call.
 */
package com.google.webp;

/**
 * Native entry points of libwebp as SWIG lays them out: the encoders take two unused ints and an
 * int[] that receives the output size; the decoders write the image size into width[0] and
 * height[0]. Bound by the project's libwebp JNI library, loaded by WebpUtil.
 */
public class libwebpJNI {
	/**
	 * The lossy encoders take quality on libwebp's 0 to 100 scale; stride is the byte length of
	 * one input row, so packed RGB at width 100 has stride 300.
	 */
	public static final native byte[] wrap_WebPEncodeRGB(byte[] rgb, int unused1, int unused2, int[] outputSize, int stride, int width, int height, float quality);

	public static final native byte[] wrap_WebPEncodeBGR(byte[] bgr, int unused1, int unused2, int[] outputSize, int stride, int width, int height, float quality);

	public static final native byte[] wrap_WebPEncodeRGBA(byte[] rgba, int unused1, int unused2, int[] outputSize, int stride, int width, int height, float quality);

	public static final native byte[] wrap_WebPEncodeBGRA(byte[] bgra, int unused1, int unused2, int[] outputSize, int stride, int width, int height, float quality);

	public static final native byte[] wrap_WebPEncodeLosslessRGB(byte[] rgb, int unused1, int unused2, int[] outputSize, int stride, int width, int height);

	public static final native byte[] wrap_WebPEncodeLosslessBGR(byte[] bgr, int unused1, int unused2, int[] outputSize, int stride, int width, int height);

	public static final native byte[] wrap_WebPEncodeLosslessRGBA(byte[] rgba, int unused1, int unused2, int[] outputSize, int stride, int width, int height);

	public static final native byte[] wrap_WebPEncodeLosslessBGRA(byte[] bgra, int unused1, int unused2, int[] outputSize, int stride, int width, int height);

	/**
	 * dataSize tells libwebp how many bytes of data to parse.
	 */
	public static final native byte[] WebPDecodeARGB(byte[] data, long dataSize, int[] width, int[] height);

	public static final native byte[] WebPDecodeBGRA(byte[] data, long dataSize, int[] width, int[] height);

	public static final native byte[] WebPDecodeRGBA(byte[] data, long dataSize, int[] width, int[] height);

	public static final native byte[] WebPDecodeRGB(byte[] data, long dataSize, int[] width, int[] height);

	public static final native byte[] WebPDecodeBGR(byte[] data, long dataSize, int[] width, int[] height);

	/**
	 * Reads only the header: returns nonzero and fills width[0] and height[0] when data starts a
	 * valid WebP image, zero otherwise.
	 */
	public static final native int WebPGetInfo(byte[] data, long dataSize, int[] width, int[] height);

	public static final native int WebPGetEncoderVersion();

	public static final native int WebPGetDecoderVersion();
}

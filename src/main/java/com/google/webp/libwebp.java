package com.google.webp;

/**
 * Thin static wrappers over libwebpJNI. Nothing is checked here, so array lengths must already
 * match width, height and stride before a call.
 */
public class libwebp {
    /**
     * One array shared by every wrapper that takes no caller-supplied output array.
     */
    private static int[] ZERO_ARRAY = new int[]{0};
    private static final int ONE = 1;

    public libwebp() {
    }

    /**
     * RGB input is 3 bytes per pixel. In the libwebp API the stride is bytes per row, so a
     * 100-pixel row with no padding needs 300. Quality uses libwebp's 0 to 100 scale.
     */
    private static byte[] encodeRGB(byte[] rgb, int channelStride, int width, int height, float quality) {
        return libwebpJNI.wrap_WebPEncodeRGB(rgb, 1, 1, ZERO_ARRAY, channelStride, width, height, quality);
    }

    private static byte[] encodeRGBWithBuffer(byte[] rgb, int outWidth, int outHeight, int[] output, int channelStride, int width, int height, float quality) {
        return libwebpJNI.wrap_WebPEncodeRGB(rgb, 1, 1, output, channelStride, width, height, quality);
    }

    /**
     * The lossless variant takes no quality value. The stride rules are the same as for encodeRGB.
     */
    public static byte[] encodeLosslessRGB(byte[] rgb, int channelStride, int width, int height) {
        return libwebpJNI.wrap_WebPEncodeLosslessRGB(rgb, 1, 1, ZERO_ARRAY, channelStride, width, height);
    }

    private static byte[] encodeLosslessRGBWithBuffer(byte[] rgb, int outWidth, int outHeight, int[] output, int channelStride, int width, int height) {
        return libwebpJNI.wrap_WebPEncodeLosslessRGB(rgb, 1, 1, output, channelStride, width, height);
    }

    private static byte[] encodeBGR(byte[] bgr, int channelStride, int width, int height, float quality) {
        return libwebpJNI.wrap_WebPEncodeBGR(bgr, 1, 1, ZERO_ARRAY, channelStride, width, height, quality);
    }

    private static byte[] encodeBGRWithBuffer(byte[] bgr, int outWidth, int outHeight, int[] output, int channelStride, int width, int height, float quality) {
        return libwebpJNI.wrap_WebPEncodeBGR(bgr, 1, 1, output, channelStride, width, height, quality);
    }

    private static byte[] encodeLosslessBGR(byte[] bgr, int channelStride, int width, int height) {
        return libwebpJNI.wrap_WebPEncodeLosslessBGR(bgr, 1, 1, ZERO_ARRAY, channelStride, width, height);
    }

    private static byte[] encodeLosslessBGRWithBuffer(byte[] bgr, int outWidth, int outHeight, int[] output, int channelStride, int width, int height) {
        return libwebpJNI.wrap_WebPEncodeLosslessBGR(bgr, 1, 1, output, channelStride, width, height);
    }

    /**
     * RGBA input is 4 bytes per pixel, so a 100-pixel row needs a stride of at least 400.
     */
    public static byte[] encodeRGBA(byte[] rgba, int channelStride, int width, int height, float quality) {
        return libwebpJNI.wrap_WebPEncodeRGBA(rgba, 1, 1, ZERO_ARRAY, channelStride, width, height, quality);
    }

    private static byte[] encodeRGBAWithBuffer(byte[] rgba, int outWidth, int outHeight, int[] output, int channelStride, int width, int height, float quality) {
        return libwebpJNI.wrap_WebPEncodeRGBA(rgba, 1, 1, output, channelStride, width, height, quality);
    }

    public static byte[] encodeLosslessRGBA(byte[] rgba, int channelStride, int width, int height) {
        return libwebpJNI.wrap_WebPEncodeLosslessRGBA(rgba, 1, 1, ZERO_ARRAY, channelStride, width, height);
    }

    private static byte[] encodeLosslessRGBAWithBuffer(byte[] rgba, int outWidth, int outHeight, int[] output, int channelStride, int width, int height) {
        return libwebpJNI.wrap_WebPEncodeLosslessRGBA(rgba, 1, 1, output, channelStride, width, height);
    }

    private static byte[] encodeBGRA(byte[] bgra, int channelStride, int width, int height, float quality) {
        return libwebpJNI.wrap_WebPEncodeBGRA(bgra, 1, 1, ZERO_ARRAY, channelStride, width, height, quality);
    }

    private static byte[] encodeBGRAWithBuffer(byte[] bgra, int outWidth, int outHeight, int[] output, int channelStride, int width, int height, float quality) {
        return libwebpJNI.wrap_WebPEncodeBGRA(bgra, 1, 1, output, channelStride, width, height, quality);
    }

    private static byte[] encodeLosslessBGRA(byte[] bgra, int channelStride, int width, int height) {
        return libwebpJNI.wrap_WebPEncodeLosslessBGRA(bgra, 1, 1, ZERO_ARRAY, channelStride, width, height);
    }

    private static byte[] encodeLosslessBGRAWithBuffer(byte[] bgra, int outWidth, int outHeight, int[] output, int channelStride, int width, int height) {
        return libwebpJNI.wrap_WebPEncodeLosslessBGRA(bgra, 1, 1, output, channelStride, width, height);
    }

    /**
     * width and height are output parameters. The decoder writes the image size into element 0 of
     * each, so pass arrays of length at least 1.
     */
    private static byte[] decodeARGB(byte[] encoded_data, long encoded_data_size, int[] width, int[] height) {
        return libwebpJNI.WebPDecodeARGB(encoded_data, encoded_data_size, width, height);
    }

    private static byte[] decodeBGRA(byte[] encoded_data, long encoded_data_size, int[] width, int[] height) {
        return libwebpJNI.WebPDecodeBGRA(encoded_data, encoded_data_size, width, height);
    }

    /**
     * libwebp's RGBA output is 4 bytes per pixel, so a 10 x 10 image decodes to 400 bytes.
     */
    public static byte[] decodeRGBA(byte[] encoded_data, long encoded_data_size, int[] width, int[] height) {
        return libwebpJNI.WebPDecodeRGBA(encoded_data, encoded_data_size, width, height);
    }

    /**
     * RGB output is 3 bytes per pixel, so a 10 x 10 image decodes to 300 bytes.
     */
    public static byte[] decodeRGB(byte[] encoded_data, long encoded_data_size, int[] width, int[] height) {
        return libwebpJNI.WebPDecodeRGB(encoded_data, encoded_data_size, width, height);
    }

    private static byte[] decodeBGR(byte[] encoded_data, long encoded_data_size, int[] width, int[] height) {
        return libwebpJNI.WebPDecodeBGR(encoded_data, encoded_data_size, width, height);
    }

    /**
     * WebPGetInfo returns nonzero when the header parses. It fills width[0] and height[0] without
     * decoding any pixels.
     */
    private static int getInfo(byte[] data, long data_size, int[] width, int[] height) {
        return libwebpJNI.WebPGetInfo(data, data_size, width, height);
    }

    private static int getEncoderVersion() {
        return libwebpJNI.WebPGetEncoderVersion();
    }

    /**
     * libwebp packs the version as (major << 16) | (minor << 8) | revision.
     */
    public static int getDecoderVersion() {
        return libwebpJNI.WebPGetDecoderVersion();
    }
}

/* libwebp (this project's): JNI side of com.google.webp.libwebpJNI, the SWIG-style binding, over Debian's libwebp. */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <webp/decode.h>
#include <webp/encode.h>

#define FN(name) Java_com_google_webp_libwebpJNI_##name

static jbyteArray give(JNIEnv *env, uint8_t *out, size_t size, jintArray outSize) {
	if (!out) return NULL;
	jbyteArray a = (*env)->NewByteArray(env, size);
	(*env)->SetByteArrayRegion(env, a, 0, size, (jbyte *) out);
	WebPFree(out);
	if (outSize && (*env)->GetArrayLength(env, outSize) > 0) {
		jint n = size;
		(*env)->SetIntArrayRegion(env, outSize, 0, 1, &n);
	}
	return a;
}

/* the pixel array must hold stride * height bytes */
static jbyte *pixels(JNIEnv *env, jbyteArray in, jint stride, jint width, jint height, int bpp) {
	if (!in || width <= 0 || height <= 0 || stride < width * bpp || (*env)->GetArrayLength(env, in) < (jlong) stride * height) return NULL;
	return (*env)->GetByteArrayElements(env, in, NULL);
}

#define ENCODE(jname, call, bpp) \
	JNIEXPORT jbyteArray JNICALL FN(jname)(JNIEnv *env, jclass c, jbyteArray in, jint u1, jint u2, jintArray outSize, jint stride, jint w, jint h, jfloat q) { \
		jbyte *p = pixels(env, in, stride, w, h, bpp); \
		if (!p) return NULL; \
		uint8_t *out = NULL; \
		size_t n = call((const uint8_t *) p, w, h, stride, q, &out); \
		(*env)->ReleaseByteArrayElements(env, in, p, JNI_ABORT); \
		return give(env, n ? out : (WebPFree(out), NULL), n, outSize); \
	}
#define LOSSLESS(jname, call, bpp) \
	JNIEXPORT jbyteArray JNICALL FN(jname)(JNIEnv *env, jclass c, jbyteArray in, jint u1, jint u2, jintArray outSize, jint stride, jint w, jint h) { \
		jbyte *p = pixels(env, in, stride, w, h, bpp); \
		if (!p) return NULL; \
		uint8_t *out = NULL; \
		size_t n = call((const uint8_t *) p, w, h, stride, &out); \
		(*env)->ReleaseByteArrayElements(env, in, p, JNI_ABORT); \
		return give(env, n ? out : (WebPFree(out), NULL), n, outSize); \
	}
ENCODE(wrap_1WebPEncodeRGB, WebPEncodeRGB, 3)
ENCODE(wrap_1WebPEncodeBGR, WebPEncodeBGR, 3)
ENCODE(wrap_1WebPEncodeRGBA, WebPEncodeRGBA, 4)
ENCODE(wrap_1WebPEncodeBGRA, WebPEncodeBGRA, 4)
LOSSLESS(wrap_1WebPEncodeLosslessRGB, WebPEncodeLosslessRGB, 3)
LOSSLESS(wrap_1WebPEncodeLosslessBGR, WebPEncodeLosslessBGR, 3)
LOSSLESS(wrap_1WebPEncodeLosslessRGBA, WebPEncodeLosslessRGBA, 4)
LOSSLESS(wrap_1WebPEncodeLosslessBGRA, WebPEncodeLosslessBGRA, 4)

static void put(JNIEnv *env, jintArray a, int v) {
	if (a && (*env)->GetArrayLength(env, a) > 0) (*env)->SetIntArrayRegion(env, a, 0, 1, &v);
}

#define DECODE(name, bpp) \
	JNIEXPORT jbyteArray JNICALL FN(name)(JNIEnv *env, jclass c, jbyteArray data, jlong size, jintArray jw, jintArray jh) { \
		if (!data || size <= 0 || size > (*env)->GetArrayLength(env, data)) return NULL; \
		jbyte *p = (*env)->GetByteArrayElements(env, data, NULL); \
		int w = 0, h = 0; \
		uint8_t *out = name((const uint8_t *) p, size, &w, &h); \
		(*env)->ReleaseByteArrayElements(env, data, p, JNI_ABORT); \
		if (!out) return NULL; \
		put(env, jw, w); \
		put(env, jh, h); \
		return give(env, out, (size_t) w * h * bpp, NULL); \
	}
DECODE(WebPDecodeARGB, 4)
DECODE(WebPDecodeBGRA, 4)
DECODE(WebPDecodeRGBA, 4)
DECODE(WebPDecodeRGB, 3)
DECODE(WebPDecodeBGR, 3)

JNIEXPORT jint JNICALL FN(WebPGetInfo)(JNIEnv *env, jclass c, jbyteArray data, jlong size, jintArray jw, jintArray jh) {
	if (!data || size <= 0 || size > (*env)->GetArrayLength(env, data)) return 0;
	jbyte *p = (*env)->GetByteArrayElements(env, data, NULL);
	int w = 0, h = 0, ok = WebPGetInfo((const uint8_t *) p, size, &w, &h);
	(*env)->ReleaseByteArrayElements(env, data, p, JNI_ABORT);
	put(env, jw, w);
	put(env, jh, h);
	return ok;
}

JNIEXPORT jint JNICALL FN(WebPGetEncoderVersion)(JNIEnv *env, jclass c) { return WebPGetEncoderVersion(); }
JNIEXPORT jint JNICALL FN(WebPGetDecoderVersion)(JNIEnv *env, jclass c) { return WebPGetDecoderVersion(); }

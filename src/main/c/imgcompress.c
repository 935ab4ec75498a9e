/* libImgCompress: JNI side of net.valleto.jni.ImgCmpLoader: scales ARGB pixels down and passes them through JPEG. */
#include <jni.h>
#include "img.h"

static jintArray give(JNIEnv *env, const uint32_t *px, int n) {
	jintArray a = (*env)->NewIntArray(env, n);
	(*env)->SetIntArrayRegion(env, a, 0, n, (const jint *) px);
	return a;
}

/* the pixels scaled to compressWidth x compressHeight, then JPEG-coded at quality and decoded back */
JNIEXPORT jintArray JNICALL Java_net_valleto_jni_ImgCmpLoader_nativeCompress(JNIEnv *env, jclass c, jintArray rgb, jint w, jint h, jint cw, jint ch, jint quality) {
	if (!rgb || w <= 0 || h <= 0 || cw <= 0 || ch <= 0 || (*env)->GetArrayLength(env, rgb) < (jlong) w * h) return NULL;
	uint32_t *small = malloc((size_t) cw * ch * 4), *back = NULL;
	jint *src = (*env)->GetIntArrayElements(env, rgb, NULL);
	scale((const uint32_t *) src, w, h, small, cw, ch);
	(*env)->ReleaseIntArrayElements(env, rgb, src, JNI_ABORT);
	unsigned char *jpeg = NULL;
	unsigned long size = 0;
	int bw = 0, bh = 0;
	if (jpegEncode(small, cw, ch, quality, NULL, &jpeg, &size)) back = jpegDecode(NULL, jpeg, size, &bw, &bh);
	free(jpeg);
	free(small);
	jintArray out = back && bw == cw && bh == ch ? give(env, back, cw * ch) : NULL;
	free(back);
	return out;
}

/* the bitmap's pixels scaled to compressWidth x compressHeight */
JNIEXPORT jintArray JNICALL Java_net_valleto_jni_ImgCmpLoader_nativeBitmapCompress(JNIEnv *env, jclass c, jobject bmp, jint cw, jint ch) {
	if (!bmp || cw <= 0 || ch <= 0) return NULL;
	jclass k = (*env)->GetObjectClass(env, bmp);
	int w = (*env)->CallIntMethod(env, bmp, (*env)->GetMethodID(env, k, "getWidth", "()I"));
	int h = (*env)->CallIntMethod(env, bmp, (*env)->GetMethodID(env, k, "getHeight", "()I"));
	if (w <= 0 || h <= 0) return NULL;
	jintArray all = (*env)->NewIntArray(env, w * h);
	(*env)->CallVoidMethod(env, bmp, (*env)->GetMethodID(env, k, "getPixels", "([IIIIIII)V"), all, 0, w, 0, 0, w, h);
	if ((*env)->ExceptionCheck(env)) return NULL;
	uint32_t *small = malloc((size_t) cw * ch * 4);
	jint *src = (*env)->GetIntArrayElements(env, all, NULL);
	scale((const uint32_t *) src, w, h, small, cw, ch);
	(*env)->ReleaseIntArrayElements(env, all, src, JNI_ABORT);
	jintArray out = give(env, small, cw * ch);
	free(small);
	return out;
}

/* libgpuimage-library: the natives of com.meltavex.filter.gpuimage.GPUImageNativeLibrary.
 * gg fills the skin tone-curve table that GPUImageSkinBeauty uploads as curveTexture (its shader reads
 * 1 - table[level] as the curved level); faceFilter runs that shader's skin smoothing on the CPU:
 * Gaussian high-pass mask, three "light" passes, blend toward the curved level, then a 1.5x push. */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>

#define FN(n) Java_com_meltavex_filter_gpuimage_GPUImageNativeLibrary_##n
#define RADIUS 10 /* the shader's default diameter 20 */
#define STEP 3

/* natural cubic spline through (0,0), (a,b), (1,1), clamped to [0,1]; identity for a knot off (0,1) */
static float curve(float x, float a, float b) {
	if (a <= 0 || a >= 1) return x;
	float m = 3 * ((1 - b) / (1 - a) - b / a), v; /* second derivative at the middle knot */
	if (x <= a) v = m * x * x * x / (6 * a) + (b / a - m * a / 6) * x;
	else {
		float h = 1 - a, u = 1 - x;
		v = m * u * u * u / (6 * h) + (b / h - m * h / 6) * u + (x - a) / h;
	}
	return v < 0 ? 0 : v > 1 ? 1 : v;
}

static float light(float c) {
	float d = c <= 0.5f ? (c <= 0 ? 0 : 1 - (1 - c) / 2 / c) : (c >= 1 ? 1 : c / 2 / (1 - c));
	return d < 0 ? 0 : d > 1 ? 1 : d;
}

static float clamp1(float v) { return v < 0 ? 0 : v > 1 ? 1 : v; }

JNIEXPORT void JNICALL FN(gg)(JNIEnv *env, jclass c, jfloatArray table, jfloat a, jfloat b) {
	if (!table) return;
	jsize n = (*env)->GetArrayLength(env, table);
	jfloat *t = (*env)->GetFloatArrayElements(env, table, NULL);
	for (jsize i = 0; i < n; i++) t[i] = 1 - curve(n > 1 ? (float) i / (n - 1) : 0, a, b);
	(*env)->ReleaseFloatArrayElements(env, table, t, 0);
}

/* mode is not used: RRFilter's callers always pass 0 and the whole picture is treated */
JNIEXPORT void JNICALL FN(faceFilter)(JNIEnv *env, jclass c, jobject src, jobject dst, jint mode) {
	if (!src || !dst) return;
	jclass k = (*env)->GetObjectClass(env, src);
	jmethodID gw = (*env)->GetMethodID(env, k, "getWidth", "()I"), gh = (*env)->GetMethodID(env, k, "getHeight", "()I");
	int w = (*env)->CallIntMethod(env, src, gw), h = (*env)->CallIntMethod(env, src, gh);
	if (w <= 0 || h <= 0) return;
	if ((*env)->CallIntMethod(env, dst, gw) != w || (*env)->CallIntMethod(env, dst, gh) != h) {
		(*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalArgumentException"), "dst differs in size from src");
		return;
	}
	jintArray all = (*env)->NewIntArray(env, w * h);
	if (!all) return;
	(*env)->CallVoidMethod(env, src, (*env)->GetMethodID(env, k, "getPixels", "([IIIIIII)V"), all, 0, w, 0, 0, w, h);
	if ((*env)->ExceptionCheck(env)) return;
	float lut[256], wt[2 * RADIUS + 1][2 * RADIUS + 1], sigma = RADIUS / 3.0f;
	for (int i = 0; i < 256; i++) lut[i] = curve(i / 255.0f, 128 / 255.0f, 147 / 255.0f);
	for (int i = 0; i <= 2 * RADIUS; i++)
		for (int j = 0; j <= 2 * RADIUS; j++)
			wt[i][j] = expf(-((RADIUS - i) * (RADIUS - i) + (RADIUS - j) * (RADIUS - j)) / (2 * sigma * sigma));
	uint32_t *in = (uint32_t *) (*env)->GetIntArrayElements(env, all, NULL);
	uint32_t *out = malloc((size_t) w * h * 4);
	for (int y = 0; y < h; y++)
		for (int x = 0; x < w; x++) {
			float sum = 0, ch[3] = { 0, 0, 0 };
			for (int i = 0; i <= 2 * RADIUS; i += STEP) {
				int yy = y + i - RADIUS;
				if (yy < 0 || yy >= h) continue;
				for (int j = 0; j <= 2 * RADIUS; j += STEP) {
					int xx = x + j - RADIUS;
					if (xx < 0 || xx >= w) continue;
					uint32_t p = in[yy * w + xx];
					float q = wt[i][j];
					sum += q;
					for (int n = 0; n < 3; n++) ch[n] += q * (p >> (16 - 8 * n) & 255);
				}
			}
			uint32_t p = in[y * w + x], o = p & 0xff000000u;
			for (int n = 0; n < 3; n++) {
				int level = p >> (16 - 8 * n) & 255;
				float v0 = level / 255.0f, blur = clamp1(ch[n] / sum / 255.0f);
				float mask = light(light(light(v0 + 0.5f - blur)));
				float v = clamp1(lut[level] * (1 - mask) + v0 * mask);
				v = clamp1(v * (1 - 1.5f) + lut[(int) (v * 255)] * 1.5f);
				o |= (uint32_t) (v * 255 + 0.5f) << (16 - 8 * n);
			}
			out[y * w + x] = o;
		}
	(*env)->ReleaseIntArrayElements(env, all, (jint *) in, JNI_ABORT);
	(*env)->SetIntArrayRegion(env, all, 0, w * h, (jint *) out);
	free(out);
	(*env)->CallVoidMethod(env, dst, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, dst), "setPixels", "([IIIIIII)V"),
			all, 0, w, 0, 0, w, h);
	(*env)->DeleteLocalRef(env, all);
}

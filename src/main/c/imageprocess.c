/* libimageprocess: JNI side of net.valleto.jni.NativeImgProcess: reads a JPEG or PNG, turns it upright,
 * scales its longer side down to the target size and saves it as JPEG. */
#include <jni.h>
#include <string.h>
#include <png.h>
#include "img.h"

static uint32_t *readImage(const char *path, int *w, int *h) {
	FILE *f = fopen(path, "rb");
	if (!f) return NULL;
	unsigned char magic[8] = { 0 };
	size_t n = fread(magic, 1, 8, f);
	rewind(f);
	uint32_t *px = NULL;
	if (n >= 3 && magic[0] == 0xff && magic[1] == 0xd8) {
		px = jpegDecode(f, NULL, 0, w, h);
	} else if (n == 8 && !png_sig_cmp(magic, 0, 8)) {
		png_image img;
		memset(&img, 0, sizeof img);
		img.version = PNG_IMAGE_VERSION;
		if (png_image_begin_read_from_stdio(&img, f)) {
			img.format = PNG_FORMAT_BGRA;  /* little-endian words 0xAARRGGBB */
			px = malloc(PNG_IMAGE_SIZE(img));
			if (png_image_finish_read(&img, NULL, px, 0, NULL)) {
				*w = img.width;
				*h = img.height;
			} else {
				free(px);
				px = NULL;
			}
		}
		png_image_free(&img);
	}
	fclose(f);
	return px;
}

/* quarter turns clockwise, as ExifInterface's ROTATE_90/180/270 ask */
static uint32_t *rotate(uint32_t *px, int *w, int *h, int turns) {
	turns &= 3;
	if (!turns) return px;
	int W = *w, H = *h, nw = turns == 2 ? W : H, nh = turns == 2 ? H : W;
	uint32_t *out = malloc((size_t) W * H * 4);
	for (int y = 0; y < H; y++)
		for (int x = 0; x < W; x++) {
			uint32_t p = px[y * W + x];
			if (turns == 1) out[x * nw + (H - 1 - y)] = p;
			else if (turns == 2) out[(H - 1 - y) * nw + (W - 1 - x)] = p;
			else out[(W - 1 - x) * nw + y] = p;
		}
	free(px);
	*w = nw;
	*h = nh;
	return out;
}

/* returns 1 when dest was written, 0 otherwise; style, the preview size and the last two are not needed */
JNIEXPORT jint JNICALL Java_net_valleto_jni_NativeImgProcess_processAndSaveFile(JNIEnv *env, jclass c, jstring src, jint style,
		jint prvWidth, jint prvHeight, jint rotation, jint target, jstring dest, jint quality, jint unused, jstring unused2) {
	if (!src || !dest) return 0;
	const char *s = (*env)->GetStringUTFChars(env, src, NULL), *d = (*env)->GetStringUTFChars(env, dest, NULL);
	int w = 0, h = 0, ok = 0;
	uint32_t *px = readImage(s, &w, &h);
	if (px && w > 0 && h > 0) {
		px = rotate(px, &w, &h, rotation);
		int longer = w > h ? w : h;
		if (target > 0 && longer > target) {
			int nw = (int) ((int64_t) w * target / longer), nh = (int) ((int64_t) h * target / longer);
			if (nw < 1) nw = 1;
			if (nh < 1) nh = 1;
			uint32_t *small = malloc((size_t) nw * nh * 4);
			scale(px, w, h, small, nw, nh);
			free(px);
			px = small;
			w = nw;
			h = nh;
		}
		FILE *f = fopen(d, "wb");
		if (f) {
			ok = jpegEncode(px, w, h, quality, f, NULL, NULL);
			ok = fclose(f) == 0 && ok;
		}
	}
	free(px);
	(*env)->ReleaseStringUTFChars(env, src, s);
	(*env)->ReleaseStringUTFChars(env, dest, d);
	return ok;
}

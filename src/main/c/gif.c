/* libgif: JNI side of utils.gif.GifJni over giflib; frames are composed (with disposal) onto an ARGB canvas. */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <pthread.h>
#include <gif_lib.h>

#define FN(name) Java_com_meltavex_mobile_android_utils_gif_GifJni_##name
#define SLOTS 1024

typedef struct {
	GifFileType *gif;
	int complete;          /* frames read whole; ImageCount may hold one more, cut short */
	uint32_t *canvas, *saved;
	int current;           /* frame now on the canvas, -1 for none */
} Gif;

typedef struct { const unsigned char *data; int size, pos; } Mem;

static Gif *slots[SLOTS];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static Gif *get(jint h) { return h > 0 && h <= SLOTS ? slots[h - 1] : NULL; }

static int readMem(GifFileType *gif, GifByteType *to, int n) {
	Mem *m = gif->UserData;
	if (n > m->size - m->pos) n = m->size - m->pos;
	memcpy(to, m->data + m->pos, n);
	m->pos += n;
	return n;
}

static jint gifOpen(GifFileType *gif) {
	if (!gif) return 0;
	int ok = DGifSlurp(gif) == GIF_OK, err;
	int complete = ok ? gif->ImageCount : gif->ImageCount - 1;
	if (complete <= 0 || gif->SWidth <= 0 || gif->SHeight <= 0) {
		DGifCloseFile(gif, &err);
		return 0;
	}
	Gif *g = calloc(1, sizeof *g);
	g->gif = gif;
	g->complete = complete;
	g->canvas = calloc((size_t) gif->SWidth * gif->SHeight, 4);
	g->saved = calloc((size_t) gif->SWidth * gif->SHeight, 4);
	g->current = -1;
	pthread_mutex_lock(&lock);
	jint h = 0;
	for (int i = 0; i < SLOTS && !h; i++)
		if (!slots[i]) slots[i] = g, h = i + 1;
	pthread_mutex_unlock(&lock);
	if (!h) {
		DGifCloseFile(gif, &err);
		free(g->canvas); free(g->saved); free(g);
	}
	return h;
}

JNIEXPORT jint JNICALL FN(openFile)(JNIEnv *env, jclass c, jstring path) {
	if (!path) return 0;
	const char *p = (*env)->GetStringUTFChars(env, path, NULL);
	int err;
	jint h = gifOpen(DGifOpenFileName(p, &err));
	(*env)->ReleaseStringUTFChars(env, path, p);
	return h;
}

JNIEXPORT jint JNICALL FN(openMem)(JNIEnv *env, jclass c, jbyteArray buffer, jint offset, jint length) {
	if (!buffer || offset < 0 || length <= 0 || offset + length > (*env)->GetArrayLength(env, buffer)) return 0;
	Mem m = { malloc(length), length, 0 };
	(*env)->GetByteArrayRegion(env, buffer, offset, length, (jbyte *) m.data);
	int err;
	jint h = gifOpen(DGifOpen(&m, readMem, &err));  /* the whole file is read here, m is no longer used after */
	free((void *) m.data);
	return h;
}

JNIEXPORT void JNICALL FN(close)(JNIEnv *env, jclass c, jint h) {
	pthread_mutex_lock(&lock);
	Gif *g = get(h);
	if (g) slots[h - 1] = NULL;
	pthread_mutex_unlock(&lock);
	if (!g) return;
	int err;
	DGifCloseFile(g->gif, &err);
	free(g->canvas); free(g->saved); free(g);
}

JNIEXPORT jint JNICALL FN(width)(JNIEnv *env, jclass c, jint h) { Gif *g = get(h); return g ? g->gif->SWidth : 0; }
JNIEXPORT jint JNICALL FN(height)(JNIEnv *env, jclass c, jint h) { Gif *g = get(h); return g ? g->gif->SHeight : 0; }
JNIEXPORT jint JNICALL FN(frameCount)(JNIEnv *env, jclass c, jint h) { Gif *g = get(h); return g ? g->complete : 0; }
JNIEXPORT jint JNICALL FN(frameCountPartial)(JNIEnv *env, jclass c, jint h) { Gif *g = get(h); return g ? g->gif->ImageCount : 0; }

static GraphicsControlBlock gcb(Gif *g, int i) {
	GraphicsControlBlock b = { DISPOSAL_UNSPECIFIED, 0, 0, NO_TRANSPARENT_COLOR };
	DGifSavedExtensionToGCB(g->gif, i, &b);
	return b;
}

/* delay in ms; 0 or 1 hundredths (an unset delay) plays at 100 ms, as browsers do */
JNIEXPORT jint JNICALL FN(frameDelay)(JNIEnv *env, jclass c, jint h, jint i) {
	Gif *g = get(h);
	if (!g || i < 0 || i >= g->complete) return 0;
	int d = gcb(g, i).DelayTime;
	return d <= 1 ? 100 : d * 10;
}

static void clear(Gif *g, const GifImageDesc *d) {
	int W = g->gif->SWidth, H = g->gif->SHeight;
	for (int y = d->Top; y < d->Top + d->Height && y < H; y++)
		for (int x = d->Left; x < d->Left + d->Width && x < W; x++)
			if (x >= 0 && y >= 0) g->canvas[y * W + x] = 0;
}

static void draw(Gif *g, int i) {
	SavedImage *s = &g->gif->SavedImages[i];
	ColorMapObject *map = s->ImageDesc.ColorMap ? s->ImageDesc.ColorMap : g->gif->SColorMap;
	int W = g->gif->SWidth, H = g->gif->SHeight, t = gcb(g, i).TransparentColor;
	if (!map || !s->RasterBits) return;
	for (int y = 0; y < s->ImageDesc.Height; y++) {
		int cy = s->ImageDesc.Top + y;
		if (cy < 0 || cy >= H) continue;
		for (int x = 0; x < s->ImageDesc.Width; x++) {
			int cx = s->ImageDesc.Left + x, k = s->RasterBits[y * s->ImageDesc.Width + x];
			if (cx < 0 || cx >= W || k == t || k >= map->ColorCount) continue;
			GifColorType col = map->Colors[k];
			g->canvas[cy * W + cx] = 0xff000000u | col.Red << 16 | col.Green << 8 | col.Blue;
		}
	}
}

JNIEXPORT jboolean JNICALL FN(decodeFrame)(JNIEnv *env, jclass c, jint h, jint index) {
	Gif *g = get(h);
	if (!g || index < 0 || index >= g->gif->ImageCount) return JNI_FALSE;
	size_t bytes = (size_t) g->gif->SWidth * g->gif->SHeight * 4;
	if (index <= g->current) {
		memset(g->canvas, 0, bytes);
		g->current = -1;
	}
	for (int i = g->current + 1; i <= index; i++) {
		if (i > 0) {
			int last = gcb(g, i - 1).DisposalMode;
			if (last == DISPOSE_BACKGROUND) clear(g, &g->gif->SavedImages[i - 1].ImageDesc);
			else if (last == DISPOSE_PREVIOUS) memcpy(g->canvas, g->saved, bytes);
		}
		if (gcb(g, i).DisposalMode == DISPOSE_PREVIOUS) memcpy(g->saved, g->canvas, bytes);
		draw(g, i);
	}
	g->current = index;
	return JNI_TRUE;
}

/* Scales the canvas's source rect onto the bitmap's target rect (nearest pixel) through Bitmap.setPixels. */
JNIEXPORT void JNICALL FN(write)(JNIEnv *env, jclass c, jint h, jobject bmp, jboolean transparent,
		jint sx, jint sy, jint sw, jint sh, jint dx, jint dy, jint dw, jint dh) {
	Gif *g = get(h);
	int W = g ? g->gif->SWidth : 0, H = g ? g->gif->SHeight : 0;
	if (!g || !bmp || sw <= 0 || sh <= 0 || dw <= 0 || dh <= 0 || sx < 0 || sy < 0 || sx + sw > W || sy + sh > H) return;
	uint32_t bg = 0xff000000u;
	ColorMapObject *map = g->gif->SColorMap;
	if (map && g->gif->SBackGroundColor < map->ColorCount) {
		GifColorType col = map->Colors[g->gif->SBackGroundColor];
		bg |= col.Red << 16 | col.Green << 8 | col.Blue;
	}
	jint *px = malloc((size_t) dw * dh * sizeof *px);
	for (int y = 0; y < dh; y++)
		for (int x = 0; x < dw; x++) {
			uint32_t p = g->canvas[(sy + y * sh / dh) * W + sx + x * sw / dw];
			px[y * dw + x] = (jint) (transparent || p >> 24 ? p : bg);
		}
	jintArray a = (*env)->NewIntArray(env, dw * dh);
	(*env)->SetIntArrayRegion(env, a, 0, dw * dh, px);
	free(px);
	jmethodID set = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, bmp), "setPixels", "([IIIIIII)V");
	(*env)->CallVoidMethod(env, bmp, set, a, 0, dw, dx, dy, dw, dh);
	(*env)->DeleteLocalRef(env, a);
}

/* libLame: JNI side of music.ugc.codec.MP3Encoder (LAME encoder) and MP3Decoder (LAME's hip decoder). */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <lame/lame.h>

#define ENC(name) Java_com_meltavex_mobile_android_music_ugc_codec_MP3Encoder_##name
#define DEC(name) Java_com_meltavex_mobile_android_music_ugc_codec_MP3Decoder_##name

typedef struct { lame_global_flags *gf; int ready; } Lame;

#define L(h) ((Lame *) (intptr_t) (h))

/* lame_init_params runs once, before the first call that needs the settled parameters */
static lame_global_flags *ready(jlong h) {
	Lame *l = L(h);
	if (!l->ready) {
		lame_init_params(l->gf);
		l->ready = 1;
	}
	return l->gf;
}

JNIEXPORT jlong JNICALL ENC(createLameGlobalFlags)(JNIEnv *env, jobject o) {
	Lame *l = calloc(1, sizeof *l);
	l->gf = lame_init();
	return (jlong) (intptr_t) l;
}
JNIEXPORT void JNICALL ENC(close)(JNIEnv *env, jobject o, jlong h) { lame_close(L(h)->gf); free(L(h)); }
JNIEXPORT jint JNICALL ENC(setInSampleRate)(JNIEnv *env, jobject o, jlong h, jint rate) { return lame_set_in_samplerate(L(h)->gf, rate); }
JNIEXPORT jint JNICALL ENC(setNumChannels)(JNIEnv *env, jobject o, jlong h, jint n) {
	lame_set_mode(L(h)->gf, n == 1 ? MONO : JOINT_STEREO);
	return lame_set_num_channels(L(h)->gf, n);
}
JNIEXPORT jint JNICALL ENC(getFrameNum)(JNIEnv *env, jobject o, jlong h) { return lame_get_frameNum(L(h)->gf); }
JNIEXPORT jint JNICALL ENC(getFrameSize)(JNIEnv *env, jobject o, jlong h) { return lame_get_framesize(ready(h)); }
JNIEXPORT jint JNICALL ENC(getNumChannels)(JNIEnv *env, jobject o, jlong h) { return lame_get_num_channels(L(h)->gf); }
JNIEXPORT jint JNICALL ENC(getInSampleRate)(JNIEnv *env, jobject o, jlong h) { return lame_get_in_samplerate(L(h)->gf); }

/* PCM comes as 16-bit little-endian bytes, samples per channel */
static short *pcm(JNIEnv *env, jbyteArray a, int samples) {
	if (!a) return NULL;
	int n = (*env)->GetArrayLength(env, a) / 2;
	if (n > samples) n = samples;
	short *s = calloc(samples > 0 ? samples : 1, sizeof *s);
	jbyte *b = (*env)->GetByteArrayElements(env, a, NULL);
	for (int i = 0; i < n; i++) s[i] = (short) ((b[2 * i] & 0xff) | (b[2 * i + 1] << 8));
	(*env)->ReleaseByteArrayElements(env, a, b, JNI_ABORT);
	return s;
}

JNIEXPORT jint JNICALL ENC(encode)(JNIEnv *env, jobject o, jlong h, jbyteArray bl, jbyteArray br, jint samples, jbyteArray mp3, jint size) {
	lame_global_flags *gf = ready(h);
	if (size > (*env)->GetArrayLength(env, mp3)) size = (*env)->GetArrayLength(env, mp3);
	short *l = pcm(env, bl, samples), *r = pcm(env, br, samples);
	unsigned char *out = malloc(size > 0 ? size : 1);
	int n = lame_encode_buffer(gf, l, r ? r : l, samples, out, size);
	if (n > 0) (*env)->SetByteArrayRegion(env, mp3, 0, n, (jbyte *) out);
	free(l); free(r); free(out);
	return n;
}

JNIEXPORT jint JNICALL ENC(flush)(JNIEnv *env, jobject o, jlong h, jbyteArray mp3, jint size) {
	lame_global_flags *gf = ready(h);
	if (size > (*env)->GetArrayLength(env, mp3)) size = (*env)->GetArrayLength(env, mp3);
	unsigned char *out = malloc(size > 0 ? size : 1);
	int n = lame_encode_flush(gf, out, size);
	if (n > 0) (*env)->SetByteArrayRegion(env, mp3, 0, n, (jbyte *) out);
	free(out);
	return n;
}

JNIEXPORT jint JNICALL ENC(getId3V2Tag)(JNIEnv *env, jobject o, jlong h, jbyteArray tag, jint size) {
	if (size > (*env)->GetArrayLength(env, tag)) size = (*env)->GetArrayLength(env, tag);
	unsigned char *out = malloc(size > 0 ? size : 1);
	int n = lame_get_id3v2_tag(L(h)->gf, out, size);
	if (n > 0 && n <= size) (*env)->SetByteArrayRegion(env, tag, 0, n, (jbyte *) out);
	free(out);
	return n;
}

JNIEXPORT void JNICALL ENC(id3tagInit)(JNIEnv *env, jobject o, jlong h) { id3tag_init(L(h)->gf); }
JNIEXPORT void JNICALL ENC(setWriteId3TagAutomatic)(JNIEnv *env, jobject o, jlong h, jint v) { lame_set_write_id3tag_automatic(L(h)->gf, v); }
JNIEXPORT void JNICALL ENC(id3tagAddV2)(JNIEnv *env, jobject o, jlong h) { id3tag_add_v2(L(h)->gf); }

JNIEXPORT jint JNICALL ENC(id3tagSetAlbum)(JNIEnv *env, jobject o, jlong h, jstring s) {
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	id3tag_set_album(L(h)->gf, c);
	(*env)->ReleaseStringUTFChars(env, s, c);
	return 0;
}
JNIEXPORT void JNICALL ENC(id3tagSetArtist)(JNIEnv *env, jobject o, jlong h, jstring s) {
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	id3tag_set_artist(L(h)->gf, c);
	(*env)->ReleaseStringUTFChars(env, s, c);
}
JNIEXPORT void JNICALL ENC(id3tagSetTitle)(JNIEnv *env, jobject o, jlong h, jstring s) {
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	id3tag_set_title(L(h)->gf, c);
	(*env)->ReleaseStringUTFChars(env, s, c);
}
JNIEXPORT jint JNICALL ENC(id3tagSetTextInfoLatin1)(JNIEnv *env, jobject o, jlong h, jstring key, jstring value) {
	const char *k = (*env)->GetStringUTFChars(env, key, NULL), *v = (*env)->GetStringUTFChars(env, value, NULL);
	int r = id3tag_set_textinfo_latin1(L(h)->gf, k, v);
	(*env)->ReleaseStringUTFChars(env, key, k);
	(*env)->ReleaseStringUTFChars(env, value, v);
	return r;
}
JNIEXPORT jint JNICALL ENC(id3tagSetAlbumart)(JNIEnv *env, jobject o, jlong h, jbyteArray image, jint size) {
	if (size > (*env)->GetArrayLength(env, image)) size = (*env)->GetArrayLength(env, image);
	jbyte *b = (*env)->GetByteArrayElements(env, image, NULL);
	int r = id3tag_set_albumart(L(h)->gf, (const char *) b, size);
	(*env)->ReleaseByteArrayElements(env, image, b, JNI_ABORT);
	return r;
}

/* ---- decoder ---- */
#define HIP(h) ((hip_t) (intptr_t) (h))

JNIEXPORT jlong JNICALL DEC(hipDecodeInit)(JNIEnv *env, jobject o) { return (jlong) (intptr_t) hip_decode_init(); }
JNIEXPORT jint JNICALL DEC(hipDecodeExit)(JNIEnv *env, jobject o, jlong h) { return h ? hip_decode_exit(HIP(h)) : -1; }

/* Feeds the bytes, then drains frame by frame into the Java arrays, never past their length. */
static int decode(JNIEnv *env, jlong h, jbyteArray mp3, jint len, jshortArray jl, jshortArray jr, mp3data_struct *info) {
	if (!h) return -1;
	if (len > (*env)->GetArrayLength(env, mp3)) len = (*env)->GetArrayLength(env, mp3);
	int cap = (*env)->GetArrayLength(env, jl), capr = (*env)->GetArrayLength(env, jr), total = 0, n;
	if (capr < cap) cap = capr;
	short l[1152], r[1152];
	mp3data_struct tmp;
	jbyte *b = (*env)->GetByteArrayElements(env, mp3, NULL);
	unsigned char *in = (unsigned char *) b;
	while ((n = hip_decode1_headers(HIP(h), in, len, l, r, info ? info : &tmp)) > 0) {
		len = 0;
		if (n > cap - total) n = cap - total;
		(*env)->SetShortArrayRegion(env, jl, total, n, l);
		(*env)->SetShortArrayRegion(env, jr, total, n, r);
		total += n;
		if (total >= cap) break;
		if (info && info->header_parsed) info = NULL;
	}
	(*env)->ReleaseByteArrayElements(env, mp3, b, JNI_ABORT);
	return n < 0 && total == 0 ? -1 : total;
}

JNIEXPORT jint JNICALL DEC(hipDecode)(JNIEnv *env, jobject o, jlong h, jbyteArray mp3, jint len, jshortArray l, jshortArray r) {
	return decode(env, h, mp3, len, l, r, NULL);
}

JNIEXPORT jint JNICALL DEC(hipDecode1Header)(JNIEnv *env, jobject o, jlong h, jbyteArray mp3, jint len, jshortArray l, jshortArray r, jintArray info) {
	mp3data_struct d;
	memset(&d, 0, sizeof d);
	int n = decode(env, h, mp3, len, l, r, &d);
	jint v[7] = { d.header_parsed, d.stereo, d.samplerate, d.bitrate, d.mode, d.mode_ext, d.framesize };
	(*env)->SetIntArrayRegion(env, info, 0, (*env)->GetArrayLength(env, info) < 7 ? (*env)->GetArrayLength(env, info) : 7, v);
	return n;
}

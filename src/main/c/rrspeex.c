/* librrspeex: JNI side of net.valleto.jni.speex.* and net.valleto.jni.ogg.* over libspeex, libspeexdsp and libogg. */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <speex/speex.h>
#include <speex/speex_header.h>
#include <speex/speex_preprocess.h>
#include <ogg/ogg.h>

#define FN(cls, name) Java_net_valleto_jni_##cls##_##name
#define P(h) ((void *) (intptr_t) (h))
#define H(p) ((jlong) (intptr_t) (p))

/* ---- speex.Bits ---- */
JNIEXPORT jlong JNICALL FN(speex_Bits, init)(JNIEnv *env, jclass c) {
	SpeexBits *b = malloc(sizeof *b);
	speex_bits_init(b);
	return H(b);
}
JNIEXPORT void JNICALL FN(speex_Bits, free)(JNIEnv *env, jclass c, jlong h) { speex_bits_destroy(P(h)); free(P(h)); }
JNIEXPORT void JNICALL FN(speex_Bits, reset)(JNIEnv *env, jclass c, jlong h) { speex_bits_reset(P(h)); }
JNIEXPORT void JNICALL FN(speex_Bits, insertTerminator)(JNIEnv *env, jclass c, jlong h) { speex_bits_insert_terminator(P(h)); }
JNIEXPORT jint JNICALL FN(speex_Bits, size)(JNIEnv *env, jclass c, jlong h) { return speex_bits_nbytes(P(h)); }

JNIEXPORT jbyteArray JNICALL FN(speex_Bits, get)(JNIEnv *env, jclass c, jlong h, jint max, jboolean all) {
	if (max <= 0) return (*env)->NewByteArray(env, 0);
	char *buf = malloc(max);
	int n = all ? speex_bits_write(P(h), buf, max) : speex_bits_write_whole_bytes(P(h), buf, max);
	jbyteArray out = (*env)->NewByteArray(env, n);
	(*env)->SetByteArrayRegion(env, out, 0, n, (jbyte *) buf);
	free(buf);
	return out;
}

JNIEXPORT void JNICALL FN(speex_Bits, set)(JNIEnv *env, jclass c, jlong h, jbyteArray data, jboolean fresh) {
	jsize n = (*env)->GetArrayLength(env, data);
	jbyte *b = (*env)->GetByteArrayElements(env, data, NULL);
	if (fresh) speex_bits_read_from(P(h), (char *) b, n);
	else speex_bits_read_whole_bytes(P(h), (char *) b, n);
	(*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
}

/* ---- speex.Encoder ---- */
JNIEXPORT jlong JNICALL FN(speex_Encoder, init)(JNIEnv *env, jclass c, jboolean wb) {
	return H(speex_encoder_init(wb ? &speex_wb_mode : &speex_nb_mode));
}
JNIEXPORT void JNICALL FN(speex_Encoder, free)(JNIEnv *env, jclass c, jlong h) { speex_encoder_destroy(P(h)); }
JNIEXPORT jint JNICALL FN(speex_Encoder, ctl)(JNIEnv *env, jclass c, jlong h, jint req, jint value) {
	spx_int32_t v = value;
	speex_encoder_ctl(P(h), req, &v);
	return v;
}
JNIEXPORT void JNICALL FN(speex_Encoder, encode)(JNIEnv *env, jclass c, jlong h, jshortArray frame, jlong bits) {
	int size = 0;
	speex_encoder_ctl(P(h), SPEEX_GET_FRAME_SIZE, &size);
	if ((*env)->GetArrayLength(env, frame) < size) return;
	jshort *s = (*env)->GetShortArrayElements(env, frame, NULL);
	speex_encode_int(P(h), s, P(bits));
	(*env)->ReleaseShortArrayElements(env, frame, s, JNI_ABORT);
}

/* ---- speex.Decoder ---- */
JNIEXPORT jlong JNICALL FN(speex_Decoder, init)(JNIEnv *env, jclass c, jboolean wb) {
	return H(speex_decoder_init(wb ? &speex_wb_mode : &speex_nb_mode));
}
JNIEXPORT void JNICALL FN(speex_Decoder, free)(JNIEnv *env, jclass c, jlong h) { speex_decoder_destroy(P(h)); }
JNIEXPORT void JNICALL FN(speex_Decoder, setSamplingRate)(JNIEnv *env, jclass c, jlong h, jint rate) {
	spx_int32_t v = rate;
	speex_decoder_ctl(P(h), SPEEX_SET_SAMPLING_RATE, &v);
}
JNIEXPORT void JNICALL FN(speex_Decoder, decode)(JNIEnv *env, jobject self, jlong h, jlong bits, jint frames) {
	int size = 0;
	speex_decoder_ctl(P(h), SPEEX_GET_FRAME_SIZE, &size);
	jmethodID cb = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "frame", "([S)V");
	spx_int16_t *out = malloc(size * sizeof *out);
	for (int i = 0; i < frames; i++) {
		if (speex_bits_remaining(P(bits)) < 5 || speex_decode_int(P(h), P(bits), out) != 0) break;
		jshortArray a = (*env)->NewShortArray(env, size);
		(*env)->SetShortArrayRegion(env, a, 0, size, out);
		(*env)->CallVoidMethod(env, self, cb, a);
		(*env)->DeleteLocalRef(env, a);
		if ((*env)->ExceptionCheck(env)) break;
	}
	free(out);
}

/* ---- speex.Preprocessor ---- */
JNIEXPORT jlong JNICALL FN(speex_Preprocessor, init)(JNIEnv *env, jclass c, jint frame, jint rate) {
	return H(speex_preprocess_state_init(frame, rate));
}
JNIEXPORT void JNICALL FN(speex_Preprocessor, free)(JNIEnv *env, jclass c, jlong h) { speex_preprocess_state_destroy(P(h)); }
JNIEXPORT jint JNICALL FN(speex_Preprocessor, run)(JNIEnv *env, jclass c, jlong h, jshortArray frame) {
	jshort *s = (*env)->GetShortArrayElements(env, frame, NULL);
	int voice = speex_preprocess_run(P(h), s);
	(*env)->ReleaseShortArrayElements(env, frame, s, 0);
	return voice;
}

/* ---- speex.Header / CommentHeader ---- */
JNIEXPORT jbyteArray JNICALL FN(speex_Header, toPacket)(JNIEnv *env, jclass c, jint rate, jint channels, jboolean wb, jboolean vbr, jint fpp) {
	SpeexHeader hd;
	int size;
	speex_init_header(&hd, rate, channels, wb ? &speex_wb_mode : &speex_nb_mode);
	hd.vbr = vbr;
	hd.frames_per_packet = fpp;
	char *p = speex_header_to_packet(&hd, &size);
	jbyteArray out = (*env)->NewByteArray(env, size);
	(*env)->SetByteArrayRegion(env, out, 0, size, (jbyte *) p);
	speex_header_free(p);
	return out;
}
JNIEXPORT jintArray JNICALL FN(speex_Header, parse)(JNIEnv *env, jclass c, jbyteArray packet) {
	jsize n = (*env)->GetArrayLength(env, packet);
	jbyte *b = (*env)->GetByteArrayElements(env, packet, NULL);
	SpeexHeader *hd = speex_packet_to_header((char *) b, n);
	(*env)->ReleaseByteArrayElements(env, packet, b, JNI_ABORT);
	if (!hd) return NULL;
	jint v[5] = { hd->rate, hd->nb_channels, hd->mode, hd->vbr, hd->frames_per_packet };
	speex_header_free(hd);
	jintArray out = (*env)->NewIntArray(env, 5);
	(*env)->SetIntArrayRegion(env, out, 0, 5, v);
	return out;
}
JNIEXPORT jstring JNICALL FN(speex_CommentHeader, version)(JNIEnv *env, jclass c) {
	const char *v = "";
	speex_lib_ctl(SPEEX_LIB_GET_VERSION_STRING, &v);
	return (*env)->NewStringUTF(env, v);
}

/* ---- ogg.Encoder ---- */
typedef struct { ogg_stream_state os; ogg_int64_t packetno; } OggOut;

JNIEXPORT jlong JNICALL FN(ogg_Encoder, beg)(JNIEnv *env, jclass c, jint serial) {
	OggOut *o = calloc(1, sizeof *o);
	ogg_stream_init(&o->os, serial);
	return H(o);
}
JNIEXPORT void JNICALL FN(ogg_Encoder, end)(JNIEnv *env, jclass c, jlong h) {
	ogg_stream_clear(&((OggOut *) P(h))->os);
	free(P(h));
}

static jbyteArray bytes(JNIEnv *env, const unsigned char *p, long n) {
	jbyteArray a = (*env)->NewByteArray(env, n);
	(*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *) p);
	return a;
}

/* force: 0 = only full pages, 1 = flush everything, fill > 1 = flush aiming at that page size */
static void pages(JNIEnv *env, jobject self, OggOut *o, int force, int fill) {
	jmethodID cb = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "page", "([B[B)V");
	ogg_page og;
	while (force ? (fill > 1 ? ogg_stream_flush_fill(&o->os, &og, fill) : ogg_stream_flush(&o->os, &og))
	             : ogg_stream_pageout(&o->os, &og)) {
		jbyteArray hd = bytes(env, og.header, og.header_len), body = bytes(env, og.body, og.body_len);
		(*env)->CallVoidMethod(env, self, cb, hd, body);
		(*env)->DeleteLocalRef(env, hd);
		(*env)->DeleteLocalRef(env, body);
		if ((*env)->ExceptionCheck(env)) return;
	}
}

JNIEXPORT void JNICALL FN(ogg_Encoder, enc)(JNIEnv *env, jobject self, jlong h, jbyteArray packet, jint offset, jlong gp, jboolean eos) {
	OggOut *o = P(h);
	if (!o || !packet) return;
	jsize n = (*env)->GetArrayLength(env, packet);
	if (offset < 0 || offset > n) return;
	jbyte *b = (*env)->GetByteArrayElements(env, packet, NULL);
	ogg_packet op = { (unsigned char *) b + offset, n - offset, o->packetno == 0, eos, gp, o->packetno };
	ogg_stream_packetin(&o->os, &op);
	(*env)->ReleaseByteArrayElements(env, packet, b, JNI_ABORT);
	/* the first (header) packet stands alone on the first page; the last page goes out at once */
	pages(env, self, o, o->packetno++ == 0 || eos, 0);
}
JNIEXPORT void JNICALL FN(ogg_Encoder, flush)(JNIEnv *env, jobject self, jlong h, jint fill) {
	if (h) pages(env, self, P(h), 1, fill);
}

/* ---- ogg.Decoder ---- */
typedef struct { ogg_sync_state sync; ogg_stream_state os; int started; ogg_int64_t pagegp; } OggIn;

JNIEXPORT jlong JNICALL FN(ogg_Decoder, open)(JNIEnv *env, jclass c) {
	OggIn *in = calloc(1, sizeof *in);
	ogg_sync_init(&in->sync);
	return H(in);
}
JNIEXPORT void JNICALL FN(ogg_Decoder, end)(JNIEnv *env, jclass c, jlong h) {
	OggIn *in = P(h);
	ogg_sync_clear(&in->sync);
	if (in->started) ogg_stream_clear(&in->os);
	free(in);
}
JNIEXPORT void JNICALL FN(ogg_Decoder, dec)(JNIEnv *env, jobject self, jlong h, jbyteArray data) {
	OggIn *in = P(h);
	if (!in || !data) return;
	jsize n = (*env)->GetArrayLength(env, data);
	char *buf = ogg_sync_buffer(&in->sync, n);
	(*env)->GetByteArrayRegion(env, data, 0, n, (jbyte *) buf);
	ogg_sync_wrote(&in->sync, n);
	jmethodID cb = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "packet", "(ZZ[BJJJ)V");
	ogg_page og;
	ogg_packet op;
	while (ogg_sync_pageout(&in->sync, &og) == 1) {
		if (!in->started) {
			ogg_stream_init(&in->os, ogg_page_serialno(&og));
			in->started = 1;
		}
		if (ogg_stream_pagein(&in->os, &og) != 0) continue;
		while (ogg_stream_packetout(&in->os, &op) == 1) {
			if (op.granulepos != -1) in->pagegp = op.granulepos;
			jbyteArray p = bytes(env, op.packet, op.bytes);
			(*env)->CallVoidMethod(env, self, cb, (jboolean) op.b_o_s, (jboolean) op.e_o_s, p, (jlong) in->pagegp, (jlong) op.packetno, (jlong) op.granulepos);
			(*env)->DeleteLocalRef(env, p);
			if ((*env)->ExceptionCheck(env)) return;
		}
	}
}

/*
 * Wraps a native Lame encoder whose handle is created in the constructor and passed to every
 * native call. Callers set the sample rate and channels, feed PCM byte buffers through encode2,
 * write the remaining output with flush2, and free the handle with close2. The ID3 tag helpers and
 * getDurationMs read or write the same handle.
 */
package com.meltavex.mobile.android.music.ugc.codec;

import android.text.TextUtils;

import com.meltavex.mobile.android.utils.Methods;

/**
 * 该类封装了JNI库中具体的mp3编码过程。
 * 
 */
public class MP3Encoder {

	private long nativeHandle = 0;

	private native long createLameGlobalFlags();

	private native void close(long handle);

	private native int setInSampleRate(long handle, int sampleRate);

	private native int setNumChannels(long handle, int channels);

	private native int encode(long handle, byte[] buffer_l, byte[] buffer_r,
                              int samples, byte[] mp3buf, int mp3buf_size);

	private native int flush(long handle,  byte[]mp3buf, int mp3buf_size);

	private native int getFrameNum(long handle);

	private native int getFrameSize(long handle);

	private native int getNumChannels(long handle);

	private native int getInSampleRate(long handle);

	private native int getId3V2Tag(long handle, byte[] id3v2Tag, int size);

	private native void id3tagInit(long handle);

	private native void setWriteId3TagAutomatic(long handle, int toAuto);

	private native void id3tagSetArtist(long handle, String artist);

	private native void id3tagSetTitle(long handle, String title);

	private native int id3tagSetAlbum(long handle, String album);
	
	private native int id3tagSetTextInfoLatin1(long handle, String textInfoKey,
                                               String textInfoValue);
	
	private native int id3tagSetAlbumart(long handle, byte[] image, int size);
	

	private native void id3tagAddV2(long handle);

	static {
		System.loadLibrary("Lame");
	}

	public MP3Encoder() {
		nativeHandle = createLameGlobalFlags();
	}

	public final void close2() {
		close(nativeHandle);
	}

	public final int setSampleRate(int sampleRate) {
		return setInSampleRate(nativeHandle, sampleRate);
	}

	public final int setChannels(int channels) {
		// 始终按单声道设置
		return setNumChannels(nativeHandle, 1);
	}

	public final int encode2(byte[] buffer_l, byte[] buffer_r, int samples,
			byte[] mp3buf, int mp3buf_size) {
		// Records the handle value through Methods.recordWarning before every encode call.
		Methods.recordWarning("mLameGlobalFlags:" + nativeHandle);
		return encode(nativeHandle, buffer_l, buffer_r, samples, mp3buf,
				mp3buf_size);
	}

	public final int flush2(byte[] mp3buf, int size) {
		return flush(nativeHandle, mp3buf, size);
	}

	private int getChannelCount() {
		return getNumChannels(nativeHandle);
	}

	private int getSampleRate() {
		return getInSampleRate(nativeHandle);
	}

	public final int readId3V2Tag(byte[] id3v2Tag) {
		// The whole array length is passed as the capacity, so a null array throws
		// NullPointerException.
		return getId3V2Tag(nativeHandle, id3v2Tag, id3v2Tag.length);
	}

	private void initId3Tag() {
		id3tagInit(nativeHandle);
		id3tagAddV2(nativeHandle);
	}

	/**
	 * Like setTitle and setAlbum, a null or empty string makes no native call, which leaves any
	 * earlier value in place.
	 */
	private void setArtist(String artist) {
		if (!TextUtils.isEmpty(artist)) {
			id3tagSetArtist(nativeHandle, artist);
		}
	}

	private void setTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			id3tagSetTitle(nativeHandle, title);
		}
	}

	private void setAlbum(String album) {
		if (!TextUtils.isEmpty(album)) {
			id3tagSetAlbum(nativeHandle, album);
		}
	}
	
	private int setAlbumArt(byte[] jpeg){
		 return id3tagSetAlbumart(nativeHandle, jpeg, jpeg.length);
	}
	
	/**
	 * 估算总时长，限制在1秒到60秒之间
	 * 
	 * @return 总时长（毫秒）
	 */
	private int getDurationMs() {
		// The duration is frameSize times frameNum times 1000, divided by the sample rate. For
		// example, 1152, 100 and 44100 give 115200000 / 44100, which is 2612 ms.
		int sampleRate = getInSampleRate(nativeHandle);
		int frameSize = getFrameSize(nativeHandle);
		int frameNum = getFrameNum(nativeHandle);
		// A zero rate returns 0 and skips both the division and the clamp.
		if (sampleRate == 0) {
			return 0;
		} else {
			// The cast makes the whole product float, so large frame counts cannot overflow int.
			int v = (Math.round((float)frameSize*frameNum*1000/sampleRate));
			// Results are clamped to 1000..60000. With 10 frames in the example above the result
			// is 261 ms, so 1000 is returned.
			if(v < 1000){
				return 1000;
			} else if(v > 60 * 1000 ){
				return 60 * 1000;
			}
			return v;
		}
	}


}

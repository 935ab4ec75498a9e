/*
 * Lazily builds and stores one FileCacheProvider each for head images, thumbnails, large photos
 * and audio, each in its own directory under /renren. Every getter returns the stored provider if
 * present, otherwise builds one from the RenrenApplication object and the matching constants and
 * stores it, so later calls get that same object. ImageControl takes the head, thumbnail and big
 * providers for its three cache levels. Each provider is given 0 for its byte, count and age
 * limits.
 */
package com.meltavex.mobile.android.cache.file.factory;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.cache.file.FileCacheProvider;

public class FileCacheFactory {
	private String cacheName;
	private static FileCacheProvider headProvider;
	private static FileCacheProvider thumbnailProvider;
	private static FileCacheProvider bigProvider;
	/**
	 * A separate object from the one AudioCacheFactory holds, though both point at /renren/audio.
	 */
	private static FileCacheProvider audioProvider;
	// 主目录
	private static final String rootDirectory = "/renren";
	// 声音目录
	private static final String audioDirectory = "/renren/audio";
	private static final long audioMaxDiskBytes = 0L;
	private static final long audioMaxFileCount = 0L;
	private static final long audioMaxFileAgeMillis = 0L;
	// 头像
	private static final String headDirectory = "/renren/imageaa/head";
	private static final long headMaxDiskBytes = 0L;
	private static final long headMaxFileCount = 0L;
	private static final long headMaxFileAgeMillis = 0L;
	// downsize Bitmap
	private static final String thumbnailDirectory = "/renren/imageaa/thumbnail";
	private static final long thumbnailMaxDiskBytes = 0L;
	private static final long thumbnailMaxFileCount = 0L;
	private static final long thumbnailMaxFileAgeMillis = 0L;
	// big photos
	private static final String bigDirectory = "/renren/imageaa/big";
	private static final long bigMaxDiskBytes = 0L;
	private static final long bigMaxFileCount = 0L;
	private static final long bigMaxFileAgeMillis = 0L;

	public static final FileCacheProvider getHeadProvider() {
		final FileCacheProvider kind;
		if (headProvider != null) {
			kind = headProvider;
		} else {
			// The application object is passed as returned, with no null check like the one in
			// AudioCacheFactory.getProvider.
			kind = new FileCacheProvider(RenrenApplication.getApplication(), headDirectory, headMaxDiskBytes,
					headMaxFileCount, headMaxFileAgeMillis);
			headProvider = kind;
		}
		return kind;
	}

	public static final FileCacheProvider getBigProvider() {
		final FileCacheProvider kind;
		if (bigProvider != null) {
			kind = bigProvider;
		} else {
			kind = new FileCacheProvider(RenrenApplication.getApplication(), bigDirectory, bigMaxDiskBytes,
					bigMaxFileCount, bigMaxFileAgeMillis);
			bigProvider = kind;
		}
		return kind;
	}

	public static final FileCacheProvider getThumbnailProvider() {
		final FileCacheProvider kind;
		if (thumbnailProvider != null) {
			kind = thumbnailProvider;
		} else {
			kind = new FileCacheProvider(RenrenApplication.getApplication(), thumbnailDirectory,
					thumbnailMaxDiskBytes, thumbnailMaxFileCount, thumbnailMaxFileAgeMillis);
			thumbnailProvider = kind;
		}
		return kind;
	}

	/**
	 * Same lazy build-and-store pattern as the public getters, but for the audio directory.
	 */
	private static FileCacheProvider getAudioProvider() {
		final FileCacheProvider kind;
		if (audioProvider != null) {
			kind = audioProvider;
		} else {
			kind = new FileCacheProvider(RenrenApplication.getApplication(), audioDirectory, audioMaxDiskBytes,
					audioMaxFileCount, audioMaxFileAgeMillis);
			audioProvider = kind;
		}
		return kind;
	}
}

/*
 * Keeps one shared FileCacheProvider for audio under /renren/audio with limits of 200 MB, 200
 * files and seven days, built on first request and returned afterwards.
 */
package com.meltavex.mobile.android.cache.file.factory;

import android.content.Context;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.cache.file.FileCacheProvider;

public class AudioCacheFactory {
	private String cacheName;
	private static FileCacheProvider instance;
	// 声音目录
	private static final String audioDirectory = "/renren/audio";
	/**
	 * 200 * 1024 * 1024 = 209,715,200 bytes.
	 */
	private static final long maxDiskBytes = 200 * 1024 * 1024;
	private static final long maxFileCount = 200;
	/**
	 * 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms; the trailing l makes the final factor a long.
	 */
	private static final long maxFileAgeMillis = 7 * 24 * 60 * 60 * 1000l;

	public static final FileCacheProvider getProvider() {
		final FileCacheProvider kind;
		if (instance != null) {
			kind = instance;
		} else {
			// This overload needs the application object to exist; before construction it throws
			// NullPointerException.
			if (RenrenApplication.getInstance() == null) {
				throw new NullPointerException();
			}
			kind = new FileCacheProvider(RenrenApplication.getInstance().getApplicationContext(), audioDirectory,
					maxDiskBytes, maxFileCount, maxFileAgeMillis);
			instance = kind;
		}
		return kind;
	}
	
	/**
	 * The context is used only when no provider exists yet; later calls return the stored one and
	 * ignore the argument.
	 */
	public static final FileCacheProvider getProvider(Context context) {
		if (instance == null) {
			instance = new FileCacheProvider(context, audioDirectory, maxDiskBytes, maxFileCount, maxFileAgeMillis);
		}
		return instance;
	}
}

/*
 * Pairs an LRU memory cache of bitmaps with a file cache for one image kind; ImageControl creates
 * one per level. Memory reads and writes go straight to the LRU by key. File writes go to a
 * temporary key that is renamed to the real key only after the bytes are written and flushed. File
 * reads load the whole entry into a buffer and decode it into a Bitmap.
 */
package com.meltavex.mobile.android.cache.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meltavex.mobile.android.cache.file.FileCacheProvider;
import com.meltavex.mobile.android.cache.lru.LruCacheStrategy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.util.ByteArrayBuffer;

public class ImageCache {
	private LruCacheStrategy memoryCache;
	private FileCacheProvider fileCache;
	private String name;

	public ImageCache(LruCacheStrategy memoryCache, FileCacheProvider fileCache) {
		this.memoryCache = memoryCache;
		this.fileCache = fileCache;
	}

	public static void trimMemory() {
	}

	public static void releaseMemory() {
	}

	private void trimMemoryCache() {
		memoryCache.resetStaticState();
	}

	private void clearFileCache() {
		fileCache.recycle();
	}

	public final void clearMemory() {
		// Delegates to clearStaticState on the LRU strategy; the file cache is left untouched.
		memoryCache.clearStaticState();
	}

	final void putMemory(String key, Bitmap b) {
		memoryCache.put(key, b);
	}

	final void putFile(String key, byte[] data) {
		// Null data returns before any temporary entry is created.
		if (data == null) {
			return;
		}
		// Writing under a temporary key means the real key appears only once write and flush
		// succeed; on any exception the temporary entry is removed instead.
		final String tempKey = fileCache.createTempKey();
		final OutputStream fileOutputStream = fileCache.openOutputStream(tempKey);
		// If the provider cannot open a stream the call does nothing and reports nothing.
		if (fileOutputStream != null) {
			try {
				try {
					fileOutputStream.write(data);
					fileOutputStream.flush();
					// The rename happens before the stream is closed in the finally block.
					fileCache.renameKey(tempKey, key);

				} catch (Exception e) {
					fileCache.removeEntry(tempKey);
					e.printStackTrace();
				}
			} finally {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}

	final boolean hasFile(String key) {
		return fileCache.hasEntry(key);
	}

	final Bitmap getMemory(String key) {
		return (Bitmap) memoryCache.get(key);
	}

	/**
	 * Returns null when there is no entry, the read fails, decoding fails or memory runs out;
	 * OutOfMemoryError is caught separately because it is an Error, not an Exception.
	 */
	final Bitmap getFile(String key) {
		Bitmap bitmap = null;
		final InputStream fileInputStream = fileCache.openInputStream(key);
		if (fileInputStream != null) {
			// Grows as 4 KB chunks are appended, so the whole file is held in memory before
			// decoding.
			ByteArrayBuffer buffer = new ByteArrayBuffer(1024 * 4);

			try {
				byte[] data = new byte[1024 * 4];
				int read;
				while ((read = fileInputStream.read(data)) != -1) {
					buffer.append(data, 0, read);
				}
				// decodeByteArray yields null for bytes it cannot decode, and that null is
				// returned as is.
				bitmap = BitmapFactory.decodeByteArray(buffer.toByteArray(), 0, buffer.toByteArray().length);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e1) {
				e1.printStackTrace();
			} finally {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

}

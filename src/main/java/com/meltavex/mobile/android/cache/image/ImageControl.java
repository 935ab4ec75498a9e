/*
 * Manages three image levels, 0 for head images, 1 for thumbnails and 2 for large photos, each
 * with its own ImageCache (a byte- and count-bounded bitmap LRU over a FileCacheFactory provider)
 * and its own fixed-size thread pool. A load checks the level's memory cache and calls back at
 * once on a hit; on a miss it submits an ImageTask to that level's pool, whose queue ignores a
 * task it already holds. Bitmaps handed to the shared CacheTreate listener are recycled. The
 * single instance is built on the first getInstance call, caches first, then executors.
 */
package com.meltavex.mobile.android.cache.image;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.meltavex.mobile.android.cache.file.factory.FileCacheFactory;
import com.meltavex.mobile.android.cache.lru.LruCacheStrategy;
import com.meltavex.mobile.android.cache.lru.LruCacheStrategy$LruCacheDataTreaterListener;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageControl {
	private String name;

	/**
	 * Level 0 memory budget: 4 * 1024 * 1024 = 4,194,304 bytes or 100 bitmaps.
	 */
	private static int cacheMaxBytesSmall = 4 * 1024 * 1024;
	private static int cacheMaxCountSmall = 100;
	private static int poolSizeLow = 1;

	/**
	 * Level 1 budget: 3 * 1024 * 1024 = 3,145,728 bytes or 40 bitmaps.
	 */
	private static int cacheMaxBytesMedium = (int) (1024 * 1024 * 3);
	private static int cacheMaxCountMedium = 40;
	private static int poolSizeMedium = 3;

	/**
	 * Level 2 budget: 8 * 1024 * 1024 = 8,388,608 bytes or 40 bitmaps.
	 */
	private static int cacheMaxBytesLarge = 8 * 1024 * 1024;
	private static int cacheMaxCountLarge = 40;
	private static int poolSizeHigh = 2;

	/**
	 * Keys are the autoboxed Integer levels 0 to 2; any other level gets null from get.
	 */
	private LinkedHashMap caches = new LinkedHashMap(3);
	private LinkedHashMap executors = null;

	private static int lastIndex;

	private static ImageControl instance;
	private static int minPriority = 1;
	private static int normalPriority = 2;

	private void initCaches() {
		// 每一级对应一个内存Lru缓存和一个文件缓存，所有内存缓存共用同一个回收回调
		BitMapLruCache smallCache = new BitMapLruCache(cacheMaxBytesSmall, cacheMaxCountSmall);
		// One listener instance is shared by all three LRU caches.
		CacheTreate cacheTreate = new CacheTreate();
		smallCache.setDataTreaterListener(cacheTreate);
		// 0: 头像
		caches.put(0, new ImageCache(smallCache, FileCacheFactory.getHeadProvider()));

		BitMapLruCache mediumCache = new BitMapLruCache(cacheMaxBytesMedium, cacheMaxCountMedium);
		mediumCache.setDataTreaterListener(cacheTreate);
		// 1: 缩略图
		caches.put(1, new ImageCache(mediumCache, FileCacheFactory.getThumbnailProvider()));

		BitMapLruCache largeCache = new BitMapLruCache(cacheMaxBytesLarge, cacheMaxCountLarge);
		largeCache.setDataTreaterListener(cacheTreate);
		// 2: 大图
		caches.put(2, new ImageCache(largeCache, FileCacheFactory.getBigProvider()));
	}

	private void initExecutors() {
		// Pool sizes per level: level 0 uses poolSizeHigh (2 threads), level 1 poolSizeMedium (3)
		// and level 2 poolSizeLow (1); core equals max, so each pool stays at that size.
		executors = new LinkedHashMap(3);
		// 每一级一个固定大小的线程池，任务队列会忽略重复的任务
		executors.put(0, new ThreadPoolExecutor(poolSizeHigh, poolSizeHigh, 60, TimeUnit.SECONDS,
				new NoRepeatPriorityBlockingQueue()));
		executors.put(1, new ThreadPoolExecutor(poolSizeMedium, poolSizeMedium, 60, TimeUnit.SECONDS,
				new NoRepeatPriorityBlockingQueue()));
		executors.put(2, new ThreadPoolExecutor(poolSizeLow, poolSizeLow, 60, TimeUnit.SECONDS,
				new NoRepeatPriorityBlockingQueue()));
	}

	private ImageControl() {
		// 1、初始化3个ImageCache对象(管理内存和文件缓存)，分别对应不同的图片类型
		initCaches();
		// 2、初始化3个线程池对象executors
		initExecutors();
	}

	/**
	 * Replaces both maps with new objects; the file providers inside are the same ones, since
	 * FileCacheFactory returns its stored instances.
	 */
	private void resetAll() {
		resetCaches();
		initExecutors();
	}

	private void resetCaches() {
		caches = new LinkedHashMap(3);
		BitMapLruCache smallCache = new BitMapLruCache(cacheMaxBytesSmall, cacheMaxCountSmall);
		CacheTreate cacheTreate = new CacheTreate();
		smallCache.setDataTreaterListener(cacheTreate);
		caches.put(0, new ImageCache(smallCache, FileCacheFactory.getHeadProvider()));

		BitMapLruCache mediumCache = new BitMapLruCache(cacheMaxBytesMedium, cacheMaxCountMedium);
		mediumCache.setDataTreaterListener(cacheTreate);
		caches.put(1, new ImageCache(mediumCache, FileCacheFactory.getThumbnailProvider()));

		BitMapLruCache largeCache = new BitMapLruCache(cacheMaxBytesLarge, cacheMaxCountLarge);
		largeCache.setDataTreaterListener(cacheTreate);
		caches.put(2, new ImageCache(largeCache, FileCacheFactory.getBigProvider()));
	}

	private static ImageControl getInstance() {
		if (instance == null) {
			instance = new ImageControl();
		}
		return instance;
	}

	private Bitmap lookupBitmap(int level, String url) {
		// Null or empty URLs return null without touching any cache; only memory is checked here,
		// not files.
		if (TextUtils.isEmpty(url)) {
			return null;
		} else {
			ImageCache cache = (ImageCache) caches.get(level);
			return cache == null ? null : cache.getMemory(url);
		}
	}

	private void loadImage(int level, String url, ImageTaskBack callBack) {
		Bitmap bmp = lookupBitmap(level, url);
		// On a hit the callback runs on the caller's thread and receives no bitmap; the caller
		// must look it up again.
		if (bmp != null) {
			callBack.onImageLoaded();
		} else {
			// 拿到对应级别的异步线程池对象
			ThreadPoolExecutor exe = (ThreadPoolExecutor) executors.get(level);
			// For a level with no pool (anything but 0 to 2) nothing is submitted and the callback
			// is never invoked.
			if (exe != null) {
				exe.execute(new ImageTask((ImageCache) caches.get(level), url, callBack));
				// After submitting, the calling thread sleeps 10 ms before returning.
				try {
					Thread.sleep(10);
					return;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void clearCaches() {
		if (caches != null) {
			Iterator iter = caches.keySet().iterator();
			while (iter.hasNext()) {
				ImageCache cache = (ImageCache) caches.get(iter.next());
				if (cache != null) {
					cache.clearMemory();
				}
			}
		}
	}

	/**
	 * trimMemory and releaseMemory are static on ImageCache, so these loops call the same method
	 * once per level.
	 */
	private void trimCaches() {
		if (caches != null) {
			Iterator iter = caches.keySet().iterator();
			while (iter.hasNext()) {
				ImageCache cache = (ImageCache) caches.get(iter.next());
				if (cache != null) {
					cache.trimMemory();
				}
			}
		}
	}

	private void releaseCaches() {
		if (caches != null) {
			Iterator iter = caches.keySet().iterator();
			while (iter.hasNext()) {
				ImageCache cache = (ImageCache) caches.get(iter.next());
				if (cache != null) {
					cache.releaseMemory();
				}
			}
		}
	}

	/**
	 * Checks only the file cache, unlike lookupBitmap, which checks only memory.
	 */
	private boolean containsImage(int level, String url) {
		ImageCache cache = (ImageCache) caches.get(level);
		return cache == null ? false : cache.hasFile(url);
	}

	/**
	 * Used as each pool's work queue, so a task that contains() finds already queued is dropped.
	 * ThreadPoolExecutor hands tasks straight to a new thread while it has fewer than core
	 * threads, so the check only applies once every thread is busy. With no comparator, queued
	 * tasks must be Comparable.
	 */
	private class NoRepeatPriorityBlockingQueue extends PriorityBlockingQueue {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean offer(Object arg0) {
			Runnable task = (Runnable) arg0;
			// Returning true for a duplicate makes the executor treat it as accepted, so no
			// rejection handler runs.
			return contains(task) ? true : super.offer(arg0);
		}

		private boolean offerUnique(Runnable task) {
			return contains(task) ? true : super.offer(task);
		}

	}

	private class BitMapLruCache extends LruCacheStrategy {

		public BitMapLruCache(int maxByteSize, int maxCount) {
			super(maxByteSize, maxCount);
		}

		@Override
		public final int computeSize(Object key, Object value) {
			Bitmap b = (Bitmap) value;
			// Size is rowBytes times height; a 100x100 ARGB_8888 bitmap has 400 row bytes, so it
			// counts 400 * 100 = 40,000 bytes, and a null value counts 0.
			return b == null ? 0 : b.getRowBytes() * b.getHeight();
		}

		private int sizeOfBitmap(Bitmap b) {
			return b == null ? 0 : b.getRowBytes() * b.getHeight();
		}
	}

	private class CacheTreate implements LruCacheStrategy$LruCacheDataTreaterListener {

		@Override
		public final void onDataTreated(Object key, Object value) {
			Bitmap b = (Bitmap) value;
			if (b != null) {
				b.recycle();
			}
		}

		private void recycleBitmap(Bitmap b) {
			if (b != null) {
				b.recycle();
			}
		}
	}

}

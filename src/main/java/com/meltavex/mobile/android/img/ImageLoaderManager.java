/*
 * Hands out ImageLoader instances by image type and owner. Type 1 always returns one process-wide
 * loader bounded by CountLimit. Other types get one loader per owner and type from an
 * ImageLoaderMap, and a null owner uses a default map. Owners are held weakly in a TreeSet of
 * pairs ordered by the owner's hashCode and guarded by a read-write lock. Lookup scans under the
 * read lock, then rescans under the write lock, pruning collected owners and adding a new map if
 * none matched.
 */
package com.meltavex.mobile.android.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * ImageLoader管理类，管理通用图片资源和特殊图片资源
 */
public class ImageLoaderManager {
	/**
	 * Only typeOne is compared; any other value goes to the per-owner or default maps.
	 */
	private static int typeOne = 1;
	private static int typeTwo = 2;
	private static int typeThree = 3;

	private static int hashOrDefault(Object o, int alt) {
		return o != null ? o.hashCode() : alt;
	}

	/**
	 * 根据图片类型获取对应的loader
	 * 
	 * @param type
	 *            图片类型
	 * @param owner
	 *            owner对象
	 * @return 返回对应类型的imageloader
	 */
	public static ImageLoader getLoader(int type, Context owner) {
		return findLoader(type, owner);
	}

	// 按 owner 的 hashCode 排序
	private static final Set loaderMapsByOwner = new TreeSet(new Comparator() {
		@Override
		public final int compare(Object obj, Object obj1) {
			Pair pair = (Pair) obj;
			Pair pair1 = (Pair) obj1;
			assert pair != null;
			assert pair1 != null;
			assert pair.first != null;
			assert pair1.first != null;
			return referenceHashOrDefault((Reference) pair.first, 0) - referenceHashOrDefault((Reference) pair1.first, 0);
		}
	});
	private static final ReadWriteLock cacheLock = new ReentrantReadWriteLock();


	// type 1 共享图片
	private static final ImageLoader sharedLoader = new StrongRefImageLoader(new CountLimit(200));

	/**
	 * Used for a null owner; its loaders are never pruned.
	 */
	private static final ImageLoaderMap defaultLoaders = new ImageLoaderMap();

	private static ImageLoader findLoader(int type, Object object) {
		if (type == typeOne) {
			return sharedLoader;
		} else if (object == null) {// 上下文传入为null的情况
			return defaultLoaders.loaderFor(type);
		} else {
			// The fast path matches an owner by identity without changing the set; collected
			// entries are skipped here and removed only under the write lock.
			cacheLock.readLock().lock();
			try {
				Iterator iterator = loaderMapsByOwner.iterator();
				Pair pair;
				do {
					if (!iterator.hasNext()) {
						break;
					}
					pair = (Pair) iterator.next();
					assert pair != null;
					assert pair.first != null;
					Object obj = ((WeakReference) pair.first).get();
					if (obj != null && obj == object) {
						ImageLoaderMap imageloaderMap = (ImageLoaderMap) pair.second;
						return imageloaderMap.loaderFor(type);
					} else {
						continue;
					}
				} while (true);

			} finally {
				cacheLock.readLock().unlock();
			}
		}

		// The read lock is released before the write lock is taken, so another thread may have
		// added this owner meanwhile; the rescan returns that entry instead of adding a second
		// one.
		cacheLock.writeLock().lock();
		try {
			Iterator iterator = loaderMapsByOwner.iterator();
			Pair currentPair;
			do {
				if (!iterator.hasNext()) {
					break;
				}
				currentPair = (Pair) iterator.next();
				assert currentPair != null;
				assert currentPair.first != null;
				Object ownerObject = ((WeakReference) currentPair.first).get();
				if (ownerObject == null) {
					// owner 已被回收
					iterator.remove();
					continue;
				}
				if (ownerObject == object) {
					ImageLoader imageloader = ((ImageLoaderMap) currentPair.second)
							.loaderFor(type);
					return imageloader;
				}
			} while (true);
			ImageLoaderMap imageloaderMap = new ImageLoaderMap();
			// Only a weak reference is stored, so the entry becomes prunable once the owner is
			// collected.
			loaderMapsByOwner.add(new Pair(new WeakReference(object), imageloaderMap));
			return imageloaderMap.loaderFor(type);
		} finally {
			cacheLock.writeLock().unlock();
		}
	}

	private static int referenceHashOrDefault(Reference ref, int primitiveAlt) {
		if (ref != null) {
			Object obj = ref.get();
			if (obj != null) {
				primitiveAlt = obj.hashCode();
			}
		}
		return primitiveAlt;
	}

	static class CountLimit implements Limits {
		private int maxCount;
		private List recentBitmaps;

		@Override
		public synchronized void onBitmapLoaded(Bitmap bitmap, String url) {
			// Null, recycled and already listed bitmaps are ignored; with 200 entries, adding a
			// new one removes the oldest and leaves 200.
			if (bitmap != null && !bitmap.isRecycled() && !recentBitmaps.contains(bitmap)) {
				recentBitmaps.add(bitmap);
				String msg = "head count: " + recentBitmaps.size();
				while (recentBitmaps.size() > maxCount && !recentBitmaps.isEmpty()) {
					recentBitmaps.remove(0);
				}
			}
		}

		CountLimit(int i) {
			recentBitmaps = new LinkedList();
			maxCount = 200;
		}
	}

	static class ImageLoaderMap {

		private Map loadersByType;
		/**
		 * One MemoryLimit shared by every ImageLoaderMap, so a single byte budget spans all owners
		 * and types.
		 */
		private static Limits sharedLimits = new MemoryLimit(0x800000L);

		/**
		 * 获得对应指定的图片类型的加载器，内部使用的是强引用
		 * @param type
		 */
		public synchronized ImageLoader loaderFor(int type) {
			// Synchronized so concurrent callers asking for the same type get the same loader
			// rather than two.
			ImageLoader loader = (ImageLoader) loadersByType.get(Integer.valueOf(type));
			if (loader == null) {
				loader = new StrongRefImageLoader(sharedLimits);
				loadersByType.put(Integer.valueOf(type), loader);
			}
			return loader;
		}

		ImageLoaderMap() {
			loadersByType = new TreeMap();
		}
	}

	static class MemoryLimit implements Limits {

		private long maxBytes;
		private long targetBytes;
		private long currentBytes;
		private List bitmaps;
		private List urls;

		@Override
		public synchronized void onBitmapLoaded(Bitmap bitmap, String url) {

			// bitmaps and urls are parallel lists, so the entries at the same index belong
			// together; they are added and removed in step.
			if (bitmap != null && !bitmap.isRecycled() && !bitmaps.contains(bitmap)) {
				bitmaps.add(bitmap);
				urls.add(url);
				String addedLog = "url added to cache : " + url;

				currentBytes += ImageUtil.getBitmapSize(bitmap);
				String msg = "current memory: " + currentBytes;
				// 超过上限后移除最早加入的图片，直到降到目标值以下
				if (currentBytes > maxBytes) {
					while (currentBytes > targetBytes && bitmaps.size() > 0) {
						// Stops once the list is empty, even if currentBytes is still above the
						// target.
						if (bitmaps.size() > 0) {
							Bitmap bitmap1 = (Bitmap) bitmaps.remove(0);
							String url1 = (String) urls.remove(0);
							String removedLog = "url removed from cache : " + url1;
							currentBytes -= ImageUtil.getBitmapSize(bitmap1);
							String msg2 = "current memory reduce to: " + currentBytes;
						}
					}
					// With nothing held, the counter is set to 0 rather than left at whatever
					// remains after the subtractions.
					if (bitmaps.isEmpty()) {
						currentBytes = 0L;
					}
				}
			}
		}

		MemoryLimit(long l) {
			currentBytes = 0L;
			bitmaps = new LinkedList();
			urls = new LinkedList();
			assert l > 0L;
			maxBytes = 0x800000L;
			targetBytes = 0x600000L;
		}
	}
}

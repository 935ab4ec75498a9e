/*
 * Loads bitmaps for requests from assets, resources, local files or the network, checking two
 * weak-reference memory pools first and, for network images, a disk cache before downloading. Each
 * loader has its own pool, while the global pool, pending-download list and executor are static
 * and shared. A network load adds a waiter to the pending list under its lock and starts a
 * download only when no waiter has that url. The download's handler decodes the bytes, fills both
 * pools and the disk cache, then notifies and removes every waiter for the url. Callers use get on
 * their own thread, or getAsync, which hands work to the executor.
 */
package com.meltavex.mobile.android.img;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.SharedPrefHelper;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.utils.webp.WebpUtil;
import com.meltavex.mobile.android.network.talk.utils.Md5;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader {
	/**
	 * Pixel-count thresholds that getScreenLevel compares against Variables.screenPixels.
	 */
	private static int smallScreenPixelLimit = 320 * 240;
	private static int mediumScreenPixelLimit = 640 * 240;
	private static int largeScreenPixelLimit = 800 * 480;
	private static int extraLargeScreenPixelLimit = 1280 * 480;

	private static int poolCapacity = 100;
	private static String logTag = "IMAGE_LOADER";
	/** 计数器 **/
	static int failureCount = 0;

	/**
	 * Read by the pool, reference and request classes here before their null checks. It is false
	 * only when assertions are enabled for ImageLoader, and then those checks throw
	 * AssertionError.
	 */
	static boolean assertionsDisabled = !ImageLoader.class.desiredAssertionStatus();

	public static boolean cacheEnabled = true;

	/** Set when a list starts a pull-to-refresh. */
	public static boolean isRefreshing = false;

	/** Told the url and the loaded bitmap, or null when loading failed. */
	public interface ImageLoadedListener {
		void imageLoaded(String url, Bitmap bitmap);
	}

	public interface Callback extends ImageLoadedListener {
	}

	/**
	 * Per-loader pool of weak references, so a bitmap stays here only while something else holds
	 * it strongly.
	 */
	private final ImageLoader$ImageWeakRefPool memoryPool = new ImageLoader$ImageWeakRefPool();
	/**
	 * Shared by every loader; a hit here is copied into the asking loader's own pool.
	 */
	private static final ImageLoader$ImageWeakRefPool globalWeakPool = new ImageLoader$ImageWeakRefPool();
	/**
	 * At most 3 worker threads and 100 queued tasks; a 104th task waiting at once is rejected and
	 * getAsync reports it through onFailed.
	 */
	private static final Executor asyncExecutor = new ThreadPoolExecutor(0, 3, 20, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(poolCapacity));
	/** 图片下载器 **/
	private static final ImageDownloader downloader = new ImageDownloader();
	/** 待下载的结果列表 **/
	final static List pendingDownloads = new LinkedList();

	/**
	 * Screen level by pixel count: 0 up to 320*240, 1 up to 640*240, 2 below 800*480, 3 below 1280*480, 4 otherwise.
	 */
	public static int getScreenLevel() {
		if (Variables.screenPixels <= smallScreenPixelLimit) {
			return 0;
		} else if (Variables.screenPixels <= mediumScreenPixelLimit) {
			return 1;
		} else if (Variables.screenPixels < largeScreenPixelLimit) {
			return 2;
		} else if (Variables.screenPixels < extraLargeScreenPixelLimit) {
			// An 800x480 screen has 384000 pixels, which is not below largeScreenPixelLimit but is
			// below 614400, so it lands here at level 3.
			return 3;
		}
		return 4;
	}

	/**
	 * 加载缓存的图片
	 */
	public static Bitmap loadCachedBitmap(String url) {
		// Uses the sampled decoder at sample size 1 and checks the external cache before the
		// internal one; the result is null when neither holds a decodable file.
		return loadCachedBitmapFrom(url, true, 1);
	}

	/**
	 * loadCachedBitmapFrom:(从缓存加载图片对象)
	 */
	private static Bitmap loadCachedBitmapFrom(String url, boolean scaledBitmapResource, int sampleSize) {
		// Decoding errors are not caught here, so loadFromHttp can catch an out-of-memory error
		// and retry with a larger sample size.
		Bitmap b = null;
		// The external cache dir can be null when external storage is unavailable, and then only
		// the internal cache is searched.
		File extCachePath = RenrenApplication.getApplication().getExternalCacheDir();
		if (extCachePath != null) {
			File extDir = new File(extCachePath, "img");
			if (!extDir.exists()) {
				extDir.mkdirs();
			}
			// The file name is Md5.md5 of the lowercased, trimmed url, the same key saveToDisk
			// writes, so urls differing only in case or outer spaces share one file.
			File f = new File(extDir, Md5.md5(url.toLowerCase().trim()));
			// Only the sampled decode uses sampleSize; the other decode ignores it.
			if (scaledBitmapResource) {
				b = ImageUtil.decodeCacheFile(f.getAbsolutePath(), sampleSize);
			} else {
				b = ImageUtil.decodeCacheFile(f.getAbsolutePath());
			}
			if (b != null) {
				String str = "got image at file image pool from sdcard: request" + url;
				return b;
			}
		}
		// 第一次从sdcard没有找到，去rom里找
		extCachePath = RenrenApplication.getApplication().getCacheDir();
		if (extCachePath != null) {
			File extDir = new File(extCachePath, "img");
			if (!extDir.exists()) {
				extDir.mkdirs();
			}
			File f = new File(extDir, Md5.md5(url.toLowerCase().trim()));
			if (scaledBitmapResource) {
				b = ImageUtil.decodeCacheFile(f.getAbsolutePath(), sampleSize);
			} else {
				b = ImageUtil.decodeCacheFile(f.getAbsolutePath());
			}
			if (b != null) {
				String str = "got image at file image pool from rom: request" + url;
				return b;
			}
		}
		return null;
	}

	public static Bitmap loadDefaultCachedBitmap(String url) {
		Bitmap b = null;
		// Same lookup as loadCachedBitmap.
		b = loadCachedBitmapFrom(url, true, 1);
		return b;
	}

	public static void clearDiskCache() {
		File imgCachePath;
		// Empties both img directories, internal first. Files are deleted, but the directories
		// themselves are kept.
		imgCachePath = RenrenApplication.getApplication().getCacheDir();
		if (imgCachePath != null) {
			File imgDir = new File(imgCachePath, "img");
			deleteRecursively(imgDir);
		}
		imgCachePath = RenrenApplication.getApplication().getExternalCacheDir();
		if (imgCachePath != null) {
			File imgDir = new File(imgCachePath, "img");
			deleteRecursively(imgDir);
		}

	}

	private static void deleteRecursively(File dir) {
		if (dir != null) {
			// With assertions enabled a non-directory fails here; with them disabled listFiles on
			// a missing directory returns null and nothing is deleted.
			if (assertionsDisabled || dir.isDirectory()) {
				File[] files = dir.listFiles();
				if (files == null) {
					return;
				}
				for (File f : files) {
					if (!assertionsDisabled && f == null) {
						throw new AssertionError();
					}
					if (f.isDirectory()) {
						deleteRecursively(f);
					} else {
						f.delete();
					}
				}
			} else {
				throw new AssertionError();
			}
		}
	}

	private static void closeQuietly(final Closeable closeable) {
		if (closeable != null) {
			// An IOException on close is dropped, so saveToDisk reports only failures to open or
			// write.
			try {
				closeable.close();
			} catch (IOException e) {

			}
		}
	}

	/**
	 * Saves the bytes of an image into the "img" cache directory, on the sdcard if possible, else in rom.
	 */
	public static void saveToDisk(final String url, final byte[] bytes) throws IOException {
		String str = "save file url : " + url;
		File cachePath = RenrenApplication.getApplication().getExternalCacheDir();
		if (cachePath != null) {
			File imgDir = new File(cachePath, "img");
			// Writes to the external cache when its img directory exists or can be created. A
			// failing open or write there throws instead of falling back to internal storage.
			if (imgDir.exists() || imgDir.mkdirs()) {
				File f = new File(imgDir, Md5.md5(url.toLowerCase().trim()));
				// FileOutputStream truncates any earlier file with the same key, so the newest
				// bytes win.
				FileOutputStream fos = new FileOutputStream(f);
				try {
					fos.write(bytes);
				} finally {
					closeQuietly(fos);
				}
				return;
			}
		}
		cachePath = RenrenApplication.getApplication().getCacheDir();
		if (cachePath != null) {
			File imgDir = new File(cachePath, "img");
			if (imgDir.exists() || imgDir.mkdirs()) {
				File f = new File(imgDir, Md5.md5(url.toLowerCase().trim()));
				FileOutputStream fos = new FileOutputStream(f);
				try {
					fos.write(bytes);
				} finally {
					closeQuietly(fos);
				}
				return;
			}
		}
		// Reached only when neither cache dir is usable. This is an unchecked exception, outside
		// the declared IOException.
		throw new RuntimeException("no cache dir found(ROM or SD-CARD)");
	}

	private static String describeRequest(final ImageLoader$Request request) {
		if (request == null) {
			return "<null>";
		}
		// For new ImageLoader$HttpImageRequest("u", true) this yields {type=5, resId=0,
		// allowDownload=true, path=u}, since a non-webp request gets TYPE_HTTP_BITMAP and resId 0.
		StringBuffer sb = new StringBuffer();
		sb.append("{type=" + request.getType());
		sb.append(", resId=" + request.getResId());
		sb.append(", allowDownload=" + request.allowsDownload());
		sb.append(", path=" + request.getPath() + "}");
		return sb.toString();
	}

	private void addToMemoryPool(final ImageLoader$Request request, final Bitmap bitmap) {
		if (request != null && bitmap != null) {
			final String str = "add new to soft ref pool url : " + request.getPath();
			// put replaces any pooled entry for the same request identity.
			memoryPool.put(request, bitmap);
		}
	}

	/**
	 * Adds the bitmap to the global pool. However, only the referenuce will be added, not the real bitmap.
	 */
	private static void addToGlobalPool(final ImageLoader$Request request, final Bitmap bitmap) {
		if (request != null && bitmap != null) {
			// Because the pool is shared, other loaders' getFromMemory can find this bitmap while
			// something still holds it strongly.
			globalWeakPool.put(request, bitmap);
		}
	}

	/**
	 * getas a bitmap from memory pool.
	 * 
	 * @param request request object for the image.
	 * @return bitmap object(instance of {@link Bitmap}) if found, null otherwise.
	 */
	public final Bitmap getFromMemory(final ImageLoader$Request request) {
		if (request != null) {
			Bitmap b = memoryPool.get(request);
			if (b != null) {
				String str = "got image at memory soft image pool: request" + describeRequest(request);
				return b;
			}
			b = globalWeakPool.get(request);
			if (b != null) {
				String str = "got image at global weak image pool: request" + describeRequest(request);
				// Copying a global hit into this loader's pool lets the next lookup stop at the
				// first check.
				memoryPool.put(request, b);
				return b;
			}
		}
		return null;
	}

	/**
	 * clears a request from the memory pool.
	 * 
	 * @param request the request to be cleared.
	 */
	public final void clearRequest(final ImageLoader$Request request) {
		// request must not be null, since getPath is called on it before anything else.
		String str = "path cleared = " + request.getPath();
		memoryPool.remove(request);
		globalWeakPool.remove(request);
	}

	private static void notifyFailed(final ImageLoader$Response response) {
		if (response != null) {
			try {
				// Any Throwable from the callback is swallowed, so one failing waiter cannot stop
				// handleNetResponse from notifying and removing the rest.
				response.onFailed();
			} catch (Throwable e) {

			}
		}
	}

	private static void notifySuccess(final ImageLoader$Response response, final Bitmap bitmap) {
		// A null bitmap leads to no call at all, neither success nor failure.
		if (response != null && bitmap != null) {
			try {
				response.onSuccess(bitmap);
			} catch (Throwable e) {

			}
		}
	}

	/**
	 * handles net response.
	 */
	void handleNetResponse(final byte[] bytes, final ImageLoader$Request request) {
		// The request's path is the url the waiters were registered under, even when the download
		// used a webp address.
		final String url = request.getPath();
		String str = "net-response: " + url;
		boolean needStore = false;
		Bitmap bmp = null;
		try {
			// Null bytes, as passed after a status callback, skip decoding; bmp stays null and
			// every waiter is failed below.
			if (bytes != null) {
				switch (request.getType()) {
				case ImageLoader$Request.TYPE_HTTP_BITMAP: {
					bmp = ImageUtil.decodeByteArray(bytes);
					break;
				}
				case ImageLoader$Request.TYPE_HTTP_WEBP: {
					// Out-of-memory retries step the sample size through 1, 2 and 4, and a third
					// out-of-memory error reaches the outer catch.
					try {
						bmp = ImageUtil.decodeByteArray(bytes, 1);
					} catch (OutOfMemoryError e1) {
						try {
							bmp = ImageUtil.decodeByteArray(bytes, 2);
						} catch (OutOfMemoryError e2) {
							bmp = ImageUtil.decodeByteArray(bytes, 4);
						}
					}
					break;
				}
				default: {
					// Other types, such as file or asset, leave bmp null, so every waiter is
					// failed.
					str = "unknown request type (" + request.getType() + ")";
					break;
				}
				}
			}
		} catch (Throwable e) {
			Log.w(logTag, "net response decode byte array failed url : " + url, e);
			// Only an out-of-memory failure keeps the bytes for the disk cache, where a later disk
			// lookup can retry them; any other failure drops them.
			needStore = (e instanceof OutOfMemoryError);
		}
		if (bmp != null) {
			// Decoded bytes go to the global pool, this loader's pool and the disk cache.
			needStore = true;
			addToGlobalPool(request, bmp);
			addToMemoryPool(request, bmp);
		}
		if (needStore) {
			try {
				saveToDisk(url, bytes);
			} catch (IOException e) {

			}
		}

		// Every waiter on this url, including duplicates queued while the download ran, gets the
		// same result and is removed.
		synchronized (pendingDownloads) {
			String s = "check response, url => " + url;

			for (Iterator ite = pendingDownloads.iterator(); ite.hasNext();) {
				ImageLoader$DownloadRequest dr = (ImageLoader$DownloadRequest) ite.next();
				if (url.equals(dr.url)) {
					s = "got response, url => " + dr.url;
					if (assertionsDisabled || dr.response != null) {
						if (bmp == null) {
							notifyFailed(dr.response);
						} else {
							notifySuccess(dr.response, bmp);
						}
						ite.remove();
					} else {
						throw new AssertionError();
					}
				}
			}
		}
	}

	/**
	 * loads from assets.
	 */
	public void loadFromAssets(final ImageLoader$Request request, final ImageLoader$Response response) {
		if (!assertionsDisabled && request == null) {
			throw new AssertionError();
		}
		if (!assertionsDisabled && response == null) {
			throw new AssertionError();
		}
		// Anything thrown in this block, including by the success callback, is logged and then
		// followed by onFailed.
		try {
			Bitmap bmp = ImageUtil.decodeStream(RenrenApplication.getApplication().getAssets().open(request.getPath()));
			if (bmp != null) {
				response.onSuccess(bmp);
				addToGlobalPool(request, bmp);
				addToMemoryPool(request, bmp);
				return;
			}
		} catch (Throwable e) {
			Log.e(logTag, "getAsset throws:", e);
		}
		response.onFailed();
	}

	/**
	 * loads from file.
	 */
	final void loadFromFile(final ImageLoader$Request request, final ImageLoader$Response response) {
		if (!assertionsDisabled && request == null) {
			throw new AssertionError();
		}
		if (!assertionsDisabled && response == null) {
			throw new AssertionError();
		}
		try {
			final String path = request.getPath();
			String str = "path:" + path;
			int scaleLevel;
			Bitmap bmp;
			// Plain files decode at full size, preprocessed ones at level 4, and network files
			// (the default case) at level 1.
			switch (request.getType()) {
			case ImageLoader$Request.TYPE_FILE: {
				bmp = ImageUtil.decodeFile(path);
				break;
			}
			case ImageLoader$Request.TYPE_FILE_PREPROCESSED: {
				scaleLevel = 4;
				bmp = ImageUtil.decodeFile(path, scaleLevel);
				break;
			}
			default: {
				scaleLevel = 1;
				bmp = ImageUtil.decodeFile(path, scaleLevel);
				break;
			}
			}
			bmp = ImageUtil.rotateByExif(path, bmp);
			if (bmp != null) {
				response.onSuccess(bmp);
				addToGlobalPool(request, bmp);
				addToMemoryPool(request, bmp);
				return;
			}
		} catch (Throwable e) {
			Log.e(logTag, "getFile throws:", e);
		}
		response.onFailed();
	}

	/**
	 * loads from resource.
	 */
	private void loadFromResources(final Resources res, final ImageLoader$Request request, final ImageLoader$Response response) {
		if (!assertionsDisabled && res == null) {
			throw new AssertionError();
		}
		if (!assertionsDisabled && request == null) {
			throw new AssertionError();
		}
		if (!assertionsDisabled && response == null) {
			throw new AssertionError();
		}
		try {
			// Only getResId is used; the path plays no part for resource requests.
			Bitmap bmp = ImageUtil.decodeResource(res, request.getResId());
			if (bmp != null) {
				response.onSuccess(bmp);
				addToGlobalPool(request, bmp);
				addToMemoryPool(request, bmp);
				return;
			}
		} catch (Throwable e) {
			Log.e(logTag, "getResource throws:", e);
		}
		response.onFailed();
	}

	/**
	 * loads from network.
	 */
	final void loadFromHttp(final ImageLoader$Request request, final ImageLoader$Response response) {
		if (!assertionsDisabled && request == null) {
			throw new AssertionError();
		}
		if (!assertionsDisabled && response == null) {
			throw new AssertionError();
		}
		final String url = request.getPath();
		if (!assertionsDisabled && url == null) {
			throw new AssertionError();
		}
		// Webp requests use the sampled disk decode, while bitmap requests decode at full size
		// whatever sample size is passed.
		boolean isWebpRequest = (request.getType() == ImageLoader$Request.TYPE_HTTP_WEBP);
		Bitmap bitmap = getFromMemory(request);
		if (bitmap != null) {
			response.onSuccess(bitmap);
			return;
		} else {
			try {
				// A null result falls through to the locked section. Only a thrown error moves to
				// the next sample size, going from 1 to 2 to 4.
				bitmap = loadCachedBitmapFrom(url, isWebpRequest, 1);
				if (bitmap != null) {
					addToMemoryPool(request, bitmap);
					response.onSuccess(bitmap);
					return;
				}
			} catch (Throwable e) {
				try {
					bitmap = loadCachedBitmapFrom(url, isWebpRequest, 2);
					if (bitmap != null) {
						addToMemoryPool(request, bitmap);
						response.onSuccess(bitmap);
						return;
					}
				} catch (Throwable ex) {
					try {
						bitmap = loadCachedBitmapFrom(url, isWebpRequest, 4);
						if (bitmap != null) {
							addToMemoryPool(request, bitmap);
							response.onSuccess(bitmap);
							return;
						}
					} catch (Throwable e2) {
						Log.w(logTag, "getHttp, load local cache url : " + request.getPath(), e);
						response.onFailed();
						return;
					}
				}
			}
		}
		// The pending list is static, so this lock orders waiters across all loaders and against
		// handleNetResponse.
		synchronized (pendingDownloads) {
			try {
				// Rechecked under the lock so that a file saved by a download that finished after
				// the first check is used instead of starting another download.
				bitmap = loadCachedBitmapFrom(url, isWebpRequest, 1);
			} catch (Throwable e1) {
				Log.i(logTag, "getHttp, load local cache", e1);
				response.onFailed();
				return;
			}
			if ((bitmap == null || bitmap.isRecycled()) == false) {
				addToMemoryPool(request, bitmap);
				response.onSuccess(bitmap);
				return;
			}

			if (request.allowsDownload()) {
				final long currtime = System.currentTimeMillis();
				// 删除过期url或过期的同url任务
				if (pendingDownloads.size() > 0 && ((ImageLoader$DownloadRequest) pendingDownloads.get(0)).expireTime < currtime) {
					// Reached only when the head has expired; since deadlines grow with insertion
					// order, the head is the oldest entry.
					Set urlSet = new HashSet();
					for (Iterator ite = pendingDownloads.iterator(); ite.hasNext();) {
						ImageLoader$DownloadRequest dprq = (ImageLoader$DownloadRequest) ite.next();
						boolean removed = false;
						// For example, with A(url u, expired), B(url u, live) and C(url v, live),
						// A is removed and u is added to the set, then B is removed as a waiter on
						// the same url, and C stays.
						if (urlSet.contains(dprq.url)) {
							removed = true;
						} else if (dprq.expireTime < currtime) {
							String.format("remove over time request %d < %d, url => %s", dprq.expireTime, currtime, dprq.url);
							removed = true;
							urlSet.add(dprq.url);
						}
						if (removed) {
							ite.remove();
							notifyFailed(dprq.response);
						}
					}
				}
				// 检查是不是已经存在相同请求了
				boolean duplicateRequest = false;
				// When another waiter has the same url, this one is queued without a second
				// download and relies on that download's result.
				for (Iterator ite = pendingDownloads.iterator(); ite.hasNext();) {
					ImageLoader$DownloadRequest dr = (ImageLoader$DownloadRequest) ite.next();
					if (url.equals(dr.url)) {
						duplicateRequest = true;
						break;
					}
				}
				ImageLoader$DownloadRequest req = new ImageLoader$DownloadRequest();
				req.url = url;
				req.response = response;
				// The deadline is 60000 ms from now; past it, the next network load sweeps the
				// entry out with onFailed.
				req.expireTime = currtime + 60 * 1000;
				pendingDownloads.add(req);
				if (!duplicateRequest) {
					// The webp address is used only for fetching; waiters and the disk key stay on
					// the original url.
					final String imgUrl = request.allowsWebp() ? WebpUtil.toWebpUrl(url) : url;
					String str = "getHttp: start download => " + imgUrl;
					ImageDownloader.Task dt = new ImageDownloader.Task(downloader, imgUrl) {

						@Override
						public final void onStatusCode(final int statusCode) {
							// Any status callback counts as a failure, and null bytes fail every
							// waiter for this url.
							ImageLoader.this.handleNetResponse(null, request);
							// Failures are counted only when there is no application instance or
							// the network check passes.
							if (RenrenApplication.getInstance() == null || Methods.checkNetwork(RenrenApplication.getInstance(), false)) {
								failureCount++;
								// From the sixth counted failure, a report is sent if none went
								// out in the last 86400000 ms (one day). For example, if the last
								// report was 25 hours ago, it goes out, the counter resets to 0
								// and the time is stored.
								if (failureCount > 5 && RenrenApplication.getInstance() != null) {
									long value = SharedPrefHelper.getLong("one_day_key", 0);
									if (value == 0 || (System.currentTimeMillis() - value) > 86400000) {
										NetUtill.reportAsync(RenrenApplication.getInstance(), imgUrl, statusCode);
										failureCount = 0;
										SharedPrefHelper.putLong("one_day_key", System.currentTimeMillis());
									}
								}
							}
						}

						@Override
						public final void onDataLoaded(final byte[] data) {
							// The bytes go through the same handler as a NetResponse reply.
							ImageLoader.this.handleNetResponse(data, request);
						}
					};
					// Started while the lock is held and after the waiter is added, so even an
					// immediate response waits for the lock and then finds this waiter.
					dt.start();
				}
			} else {
				String str = "getHttp: not found, quit(downloadIfNotExist is false), url: " + url;
				// Nothing is queued; the caller learns at once that the image is not available
				// locally.
				response.onFailed();
			}
		}
		return;
	}

	/**
	 * get the request from memory or load it asynchronously. It is possible that the {@link ImageLoader$Response}'s onSuccess or onFailed callback function
	 * be invoked before this function returns.
	 * 
	 * @param request to-be-loaded request.
	 * @param response the callback.
	 * @return true if the bitmap was found in memory, false otherwise.
	 */
	public boolean getAsync(final ImageLoader$Request request, final ImageLoader$Response response) {
		if (request == null || response == null) { return false; }
		// A memory hit calls onSuccess on the caller's thread and returns true.
		Bitmap bmp = getFromMemory(request);
		if (bmp != null) {
			response.onSuccess(bmp);
			return true;
		}
		try {
		// With a core size of 0, the executor starts one worker for the first task and adds
		// workers, up to 3, only once the 100-slot queue is full.
		asyncExecutor.execute(new Runnable() {

			@Override
			public void run() {
				switch (request.getType()) {
				case ImageLoader$Request.TYPE_ASSET: {
					loadFromAssets(request, response);
					break;
				}
				case ImageLoader$Request.TYPE_RESOURCE: {
					loadFromResources(RenrenApplication.getApplication().getResources(), request, response);
					break;
				}
				case ImageLoader$Request.TYPE_FILE:
				case ImageLoader$Request.TYPE_FILE_PREPROCESSED:
				case ImageLoader$Request.TYPE_HTTP_FILE: {
					loadFromFile(request, response);
					break;
				}
				case ImageLoader$Request.TYPE_HTTP_BITMAP:
				case ImageLoader$Request.TYPE_HTTP_WEBP: {
					loadFromHttp(request, response);
					break;
				}
				default: {
					String str = "get: unknown request type(" + request.getType() + ")";
					response.onFailed();
					break;
				}
				}
			}
		});
		} catch (RejectedExecutionException e) {
			// A full queue fails the request on the caller's thread.
			response.onFailed();
		}
		// Also false when the load was only scheduled; the result comes later through the
		// response.
		return false;
	}

	/**
	 * {@link #getAsync(ImageLoader$Request, ImageLoader$Response)} reporting to a listener with the
	 * request's path; a bitmap is handed over on the main thread, where a Callback sets its views.
	 */
	public boolean getAsync(final ImageLoader$Request request, final ImageLoadedListener listener) {
		if (request == null || listener == null) { return false; }
		// Successes reach the listener through UiResponse's posting. onFailed below calls the
		// listener directly on whichever thread reports the failure, such as a pool worker.
		return getAsync(request, new ImageLoader$UiResponse() {

			@Override
			public void onBitmap(Bitmap bitmap) {
				listener.imageLoaded(request.getPath(), bitmap);
			}

			@Override
			public void onFailed() {
				listener.imageLoaded(request.getPath(), null);
			}
		});
	}

	/**
	 * get the request from memory or load it immediately.
	 * 
	 * @param request to-be-loaded request.
	 * @param response the callback.
	 * @return false for invalid arguments, network requests and unknown request types, true otherwise.
	 */
	public boolean get(final ImageLoader$Request request, final ImageLoader$Response response) {
		boolean handled = true;
		if (request != null && response != null) {
			Bitmap bmp = getFromMemory(request);
			if (bmp != null) {
				response.onSuccess(bmp);
			} else {
				String str = "request.type:" + request.getType();
				switch (request.getType()) {
				case ImageLoader$Request.TYPE_ASSET: {
					loadFromAssets(request, response);
					break;
				}
				case ImageLoader$Request.TYPE_RESOURCE: {
					loadFromResources(RenrenApplication.getApplication().getResources(), request, response);
					break;
				}
				case ImageLoader$Request.TYPE_FILE:
				case ImageLoader$Request.TYPE_FILE_PREPROCESSED:
				case ImageLoader$Request.TYPE_HTTP_FILE: {
					loadFromFile(request, response);
					break;
				}
				// A network load may only queue a download, so the callback can arrive later on
				// another thread; hence handled is false.
				case ImageLoader$Request.TYPE_HTTP_BITMAP:
				case ImageLoader$Request.TYPE_HTTP_WEBP: {
					loadFromHttp(request, response);
					handled = false;
					break;
				}
				default: {
					str = "get: unknown request type(" + request.getType() + ")";
					response.onFailed();
					handled = false;
					break;
				}
				}
			}
		} else {
			handled = false;
		}
		return handled;
	}
}

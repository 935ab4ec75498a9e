/*
 * Keeps a per-instance disk cache in a directory formed from a storage root plus subDir. Each
 * ordinary key is stored under the decimal hashCode of the key, and each temporary key (one
 * starting with "_") is stored under its own name. A caller can make a temp entry with
 * createTempKey, fill it through getTempFilePath or openOutputStream, then move it to its hashed
 * location with renameKey; openInputStream refreshes lastModified on ordinary entries.
 * lastModified is the shared usage clock: recycle() starts a low-priority thread that deletes
 * day-old temp files and expired entries, then the oldest entries until the count and size limits
 * are met.
 */
package com.meltavex.mobile.android.cache.file;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

import org.apache.http.util.ByteArrayBuffer;

/**
 * 文件缓存管理器 每种缓存都需要创建自己的实例
 */
public class FileCacheProvider {
	/**
	 * Evaluates to 86,400,000 in int arithmetic, which fits; TemporaryFileFilter uses it as the
	 * age after which a temp file is removed.
	 */
	private static final long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;// 一天
	/**
	 * Passing this for maxTotalSize, maxFileCount or maxAgeMillis turns off the matching trim step
	 * in trimCache.
	 */
	private static final long NO_LIMIT = -1;

	long maxTotalSize; // 文件中缓存的最大容量，发现超过这个值，就需要删除文件了
	long maxFileCount; // 文件中缓存的最大个数，发现超过这个值，就需要删除文件了
	long maxAgeMillis; // 缓存的最大时间，经过这个时间还没再次被命中，就需要删除文件了
	private String subDir; // 类需要自己的子目录
	private String rootPath;
	private Context context;

	/**
	 * The context must be non-null, because getCacheDirPath reads its files or cache directory
	 * before the root is chosen.
	 */
	public FileCacheProvider(Context context, String subDir,
			long maxTotalSize,long maxFileCount,long maxAgeMillis) {
		this.context = context;
		this.maxFileCount = maxFileCount;
		this.maxTotalSize = maxTotalSize;
		this.maxAgeMillis = maxAgeMillis;
		this.subDir = subDir;
		// Creates the cache directory and any missing parents up front, so that later listings do
		// not find getCacheDir returning null.
		ensureDirectory(getCacheDirPath());
	}

	/**
	 * A null array or null entries add nothing, so a missing directory sums to 0.
	 */
	private static long sumLength(File[] files) {
		long totalSize = 0;
		if (files != null) {
			for (File file : files) {
				if (file != null) {
					totalSize += file.length();
				}
			}
		}
		return totalSize;
	}

	/**
	 * 打开outputstream 出现任何错误均返回null 注意调用完成后要关闭outputstream
	 * 
	 * @param key
	 *            缓存的key
	 * @param append
	 *            是否继续写已有数据
	 * @param createIfNotExist
	 *            如果不存在则创建
	 */
	private FileCacheOutputStream openOutputStream(String key, boolean append,
			boolean createIfNotExist) {
		FileCacheOutputStream foutput = null;
		try {
			if (!TextUtils.isEmpty(key)) {
				String subPath = getHashedPath(key);
				File file = new File(subPath);
				// An existing file keeps the caller's append choice, while a freshly created file
				// always starts non-appending; if createNewFile returns false the result stays
				// null.
				if (file.exists()) {
					foutput = new FileCacheOutputStream(file, append);
				} else {
					if (createIfNotExist) {
						if (file.createNewFile()) {
							foutput = new FileCacheOutputStream(file, false);
						}
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return foutput;
	}

	/**
	 * 以inputstream的方式打开 出现任何错误均返回null
	 */
	private static InputStream openFileStream(String fileUri, boolean update) {
		InputStream is = null;
		if (fileUri != null) {
			File file = new File(fileUri);
			if (file.exists()) {
				// exists() was checked just before, but the open can still fail; in that case the
				// file is deleted and null is returned.
				try {
					is = new FileInputStream(file);
					// Touching on open marks the entry as recently used, which moves it later in
					// the oldest-first order used for trimming and resets its age for expiry.
					if (update) {
						file.setLastModified(System.currentTimeMillis());
					}
				} catch (FileNotFoundException e) {
					file.delete();
					e.printStackTrace();
				}
			}
		}
		return is;
	}

	// 始终返回null
	private static byte[] getReusableBytes() {
		return null;
	}

	/**
	 * 使用回调的方式去写文件
	 * 
	 * @param key
	 * @param treater
	 */
	private void writeByTreater(String key, CacheTreater treater) {
		// Deletes any existing file and leaves a new empty file at the key's path; the treater
		// only decides whether the stream is flushed and the file touched.
		if (!TextUtils.isEmpty(key) && treater != null) {
			String fileUri = getHashedPath(key);
			File file = new File(fileUri);
			if (file.exists()) {
				file.delete();
			}
			FileOutputStream os = null;
			try {
				file.createNewFile();
				os = new FileOutputStream(file);
				if (treater.shouldFlush()) {
					os.flush();
					file.setLastModified(System.currentTimeMillis());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * The caller keeps ownership of is: it is read to its end but never closed here.
	 */
	private void writeStream(String key, InputStream is) {
		if (!TextUtils.isEmpty(key) && is != null) {
			String fileUri = getHashedPath(key);
			File file = new File(fileUri);
			if (file.exists()) {
				file.delete();
			}
			FileOutputStream os = null;
			try {
				file.createNewFile();
				os = new FileOutputStream(file);
				// Copies in 4096-byte chunks. The timestamp is set only after the copy completes,
				// so a copy that throws leaves the file holding whatever part was written.
				byte[] buf = new byte[4096];
				int total = 0;
				while ((total = is.read(buf)) != -1) {
					os.write(buf, 0, total);
				}
				os.flush();
				file.setLastModified(System.currentTimeMillis());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Replaces the file's contents completely: any old file is deleted and recreated before the
	 * single write.
	 */
	private void writeBytes(String key, byte[] bytes) {
		if (!TextUtils.isEmpty(key) && bytes != null) {
			String fileUri = getHashedPath(key);
			File file = new File(fileUri);
			if (file.exists()) {
				file.delete();
			}
			FileOutputStream os = null;
			try {
				file.createNewFile();
				os = new FileOutputStream(file);
				os.write(bytes);
				os.flush();
				file.setLastModified(System.currentTimeMillis());
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Walks the files in the given order (oldest first from listCacheFiles) and deletes each one
	 * while the running total of sizes stays within count. The first file that would push the
	 * total past count stops the loop and is kept. Example: count 300 with sizes 100, 150, 100
	 * deletes the first two, because 250 ≤ 300, and keeps the third, because 350 > 300.
	 */
	private static void trimFilesBySize(File[] files, int count) {
		if (files != null && count >= 0) {
			long maxSize = count;
			long totalSize = 0;
			for (File file : files) {
				if (files != null) {
					totalSize += file.length();
					if (totalSize > maxSize) {
						break;
					}
					file.delete();
				}
			}
		}
	}

	/**
	 * Deletes indexes start up to end−1; an out-of-range end or negative bound deletes nothing.
	 */
	private static void trimFilesByCount(File[] files, int start, int end) {
		if (files != null && start >= 0 && end >= 0 && start >= 0
				&& end <= files.length) {
			for (int i = start; i < end; i++) {
				File currentFile = files[i];
				if (files != null) {
					currentFile.delete();
				}
			}
		}
	}

	private static boolean isTemporaryFile(File file) {
		if (file == null) {
			throw new NullPointerException();
		}
		// Hashed names are Integer.toString output, made only of digits with an optional leading
		// "-", so they never start with "_" and cannot be mistaken for temp files.
		return file.getName().startsWith("_");
	}

	private File getOrCreateFile(String key, boolean ifNotExistCreate) {
		String subPath = getHashedPath(key);
		File file = new File(subPath);
		if (!file.exists()) {
			if (ifNotExistCreate) {
				try {
					if (!file.createNewFile()) {
						file = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
					file = null;
				}
			} else {
				file = null;
			}
		}
		return file;
	}

	/**
	 * Unlike the other helpers, an empty key or a null treater throws instead of returning
	 * quietly. onFailure is called when the file cannot be opened, for example when it is missing.
	 */
	private void readByTreater(String key, CacheTreater treater) {
		if (TextUtils.isEmpty(key) || treater == null) {
			throw new NullPointerException("数据空指针");
		}
		String subPath = getHashedPath(key);
		File file = new File(subPath);
		FileInputStream is = null;
		try {
			is = new FileInputStream(file);
			if (treater.shouldTouch()) {
				file.setLastModified(System.currentTimeMillis());
			}
		} catch (Exception e) {
			e.printStackTrace();
			treater.onFailure();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static void deleteFiles(File[] files) {
		if (files != null) {
			for (File file : files) {
				if (files != null)
					file.delete();
			}
		}
	}

	/**
	 * Renames the file at key's hashed path to newKey's hashed path; ret becomes true once that
	 * rename call has been made.
	 */
	private boolean moveEntry(String key, String newKey) {
		boolean ret = false;
		// 1.key是否存在
		boolean exist = containsPath(key);
		if (exist) {
			String oldPath = getHashedPath(newKey);
			String newPath = getHashedPath(key);
			// 默认放到cache里面
			File oldFile = new File(newPath);
			// 之前文件存在
			if (oldFile.exists()) {
				try {
					// 移动文件
					oldFile.renameTo(new File(oldPath));
					// 设置ts时间戳
					oldFile.setLastModified(System.currentTimeMillis());
					ret = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return ret;

	}

	private FileCacheInputStream openCacheInput(String key,
			boolean createIfNotExist) {
		FileCacheInputStream fis = null;
		if (!TextUtils.isEmpty(key)) {
			String path = getHashedPath(key);
			File file = new File(path);
			if (file.exists()) {
				fis = new FileCacheInputStream(file);
			} else if (createIfNotExist) {
				try {
					// With createIfNotExist, an empty file is created so that the returned wrapper
					// has something to open.
					file.createNewFile();
					fis = new FileCacheInputStream(file);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return fis;
	}

	/**
	 * subDir is appended with no separator, so a value such as "/images" yields the root followed
	 * by "/images". The root is the external storage directory when it is mounted, otherwise the
	 * app files directory (or the cache directory if that is null). Because storage state is read
	 * on every call, the cache path can change while the instance lives.
	 */
	private String getCacheDirPath() {
		StringBuilder filePathBuilder = new StringBuilder();
		String storageState = Environment.getExternalStorageState();
		String innerCachePath = null;
		File innerCacheDir = context.getFilesDir();
		if (innerCacheDir == null) {
			innerCacheDir = context.getCacheDir();
		}
		innerCachePath = innerCacheDir.getAbsolutePath();
		if (Environment.MEDIA_MOUNTED.equals(storageState)) {
			File externalStorageDir = null;
			externalStorageDir = Environment.getExternalStorageDirectory();
			String externalPath = externalStorageDir.getAbsolutePath();
			filePathBuilder.append(externalPath);
		} else {
			filePathBuilder.append(innerCachePath);
		}
		filePathBuilder.append(subDir);
		return filePathBuilder.toString();
	}

	/**
	 * Same root selection as getCacheDirPath, but without subDir appended.
	 */
	private final String getRootPath() {
		String ret = null;
		String storageState = Environment.getExternalStorageState();
		String innerCachePath = null;
		File innerCacheDir = context.getFilesDir();
		if (innerCacheDir == null) {
			innerCacheDir = context.getCacheDir();
		}
		innerCachePath = innerCacheDir.getAbsolutePath();
		if (Environment.MEDIA_MOUNTED.equals(storageState)) {
			File externalStorageDir = null;
			externalStorageDir = Environment.getExternalStorageDirectory();
			String externalPath = externalStorageDir.getAbsolutePath();
			ret = externalPath;
		} else {
			ret = innerCachePath;
		}
		return ret;
	}

	/**
	 * Opens only a file that already exists and truncates it; a missing file yields null rather
	 * than being created.
	 */
	private static OutputStream openFileOutput(String fileUri) {
		FileOutputStream os = null;
		if (fileUri != null) {
			File file = new File(fileUri);
			if (file.exists()) {
				try {
					os = new FileOutputStream(file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return os;
	}

	/**
	 * 将空间及个数控制再一定的值内
	 */
	private void trimCache() {
		// Order matters: temp and expired files go first, and trimByFileCount and trimBySize each
		// list the directory again, so they count only what the earlier steps left.
		cleanTemporaryFiles();
		cleanTimedFiles();
		trimByFileCount();
		trimBySize();
	}

	private void cleanTemporaryFiles() {
		File temporaryFiles[] = listTemporaryFiles();
		deleteFiles(temporaryFiles);
	}

	private static boolean isTemporaryKey(String key) {
		if (key == null) {
			throw new NullPointerException();
		}
		return key.startsWith("_");
	}

	/**
	 * Temp keys are used as file names directly, with no hashing.
	 */
	private String buildPathForKey(String key) {
		String cacheDirPath = getCacheDirPath();
		String filePath = cacheDirPath + "/" + key;
		return filePath;
	}

	private void cleanTimedFiles() {
		if (maxAgeMillis != NO_LIMIT) {
			File[] timedFiles = listTimedFiles();
			deleteFiles(timedFiles);
		}
	}

	private String getHashedPath(String key) {
		String ret = null;

		if (!TextUtils.isEmpty(key)) {
			// Keys that share a hashCode map to the same file name.
			String hashedName = hashKey(key);
			String cacheDirPath = getCacheDirPath();
			StringBuilder builder = new StringBuilder();
			builder.append(cacheDirPath).append("/").append(hashedName);
			ret = builder.toString();
		}

		return ret;
	}

	private void trimByFileCount() {
		if (maxFileCount != NO_LIMIT) {
			File cacheFiles[] = listCacheFiles();
			// Once the count reaches the limit, it keeps only about half the limit, deleting the
			// oldest first. Example: maxFileCount 100 with 120 files gives endIndex 120 − 50 = 70,
			// so the 70 oldest go and 50 remain.
			if (cacheFiles != null && cacheFiles.length >= maxFileCount) {
				int endIndex = (int) (cacheFiles.length - (maxFileCount >> 1));
				FileCacheProvider.trimFilesByCount(cacheFiles, 0, endIndex);
			}
		}
	}

	private static String hashKey(String key) {
		String hashKey = null;
		if (key != null) {
			hashKey = Integer.toString(key.hashCode());
		}
		return hashKey;
	}

	private void trimBySize() {
		if (maxTotalSize != NO_LIMIT) {
			File cacheFiles[] = listCacheFiles();
			long totalSize = sumLength(cacheFiles);

			if (cacheFiles != null && totalSize >= maxTotalSize) {
				// Aims to leave about half the limit. Example: limit 10,000 with 12,000 bytes
				// gives 12,000 − 5,000 = 7,000, so the oldest files are deleted while their
				// combined size stays ≤ 7,000.
				int endIndex = (int) (totalSize - (maxTotalSize / 2));
				FileCacheProvider.trimFilesBySize(cacheFiles, endIndex);
			}
		}
	}

	/**
	 * Parents are created recursively before mkdirs; any exception, such as one from a path with
	 * no parent, is printed and swallowed.
	 */
	private void ensureDirectory(String dirPath) {

		try {
			File file = new File(dirPath);
			if (!file.getParentFile().exists()) {
				ensureDirectory(file.getParent());
			}
			if (!file.exists()) {
				file.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the cache directory is missing.
	 */
	private File[] listTemporaryFiles() {
		File tempDir = getCacheDir();
		File temporaryFiles[] = null;
		if (tempDir == null) {
			return temporaryFiles;
		}
		return tempDir.listFiles(new TemporaryFileFilter());
	}

	/**
	 * Checks only the hashed location, so a temp key is not found at the place createTempKey put
	 * it.
	 */
	private boolean containsPath(String uri) {
		boolean ret = false;
		if (!TextUtils.isEmpty(uri)) {
			String uriWithCacheDir = getHashedPath(uri);
			File file = new File(uriWithCacheDir);
			ret = file.exists();
		}
		return ret;
	}

	private File[] listTimedFiles() {
		File cacheDir = getCacheDir();
		File timedFiles[] = null;
		if (cacheDir == null) {
			return timedFiles;
		}
		return cacheDir.listFiles(new TimeFileFilter());
	}

	private byte[] readBytes(String key) {

		byte[] bytes = null;
		if (!TextUtils.isEmpty(key)) {
			File file = new File(getHashedPath(key));
			FileInputStream is = null;
			try {
				is = new FileInputStream(file);
				// ByteArrayBuffer grows as chunks are appended. The file is touched only after a
				// full read, and any failure, including a missing file, returns null.
				ByteArrayBuffer buffer = new ByteArrayBuffer(4096);
				byte[] buf = new byte[4096];
				int total = 0;
				while ((total = is.read(buf)) != -1) {
					buffer.append(buf, 0, total);
				}
				file.setLastModified(System.currentTimeMillis());
				bytes = buffer.toByteArray();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bytes;
	}

	/**
	 * Excludes temp files and sorts oldest-modified first; the count and size trims depend on this
	 * order.
	 */
	final File[] listCacheFiles() {
		File cacheFiles[] = null;
		File cacheDir = getCacheDir();
		if (cacheDir == null) {
			return cacheFiles;
		}

		cacheFiles = cacheDir.listFiles(new CacheFileFilter());
		if (cacheFiles != null) {
			Arrays.sort(cacheFiles, new LastModifyComparator());
		}
		return cacheFiles;
	}

	/**
	 * Each call starts a separate thread and returns at once, so the trimming happens after this
	 * method has returned.
	 */
	private void startRecycleThread() {
		RecycleThread thread = new RecycleThread();
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}

	/**
	 * Returns null rather than a File when the directory is absent, so callers can skip their
	 * work.
	 */
	final File getCacheDir() {
		File dir = new File(getCacheDirPath());
		return !dir.exists() ? null : dir;
	}

	public static class SDCardInfo {
		private long totalBytes;
		private long freeBytes;
	}

	private static void doNothing() {
		// 什么也不做
	}

	private void scheduleRecycle() {
		startRecycleThread();
	}

	public final String createTempKey() {
		// If two keys are made in the same millisecond, the second createNewFile returns false and
		// null is returned.
		String key = "_" + System.currentTimeMillis();
		String cacheDirPath = getCacheDirPath();
		ensureDirectory(cacheDirPath);
		String path = buildPathForKey(key);
		File file = new File(path);
		try {
			if (file.createNewFile()) {
				return key;
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}

	public final String getTempFilePath(String tempKey) {
		// A null key throws NullPointerException from isTemporaryKey; a non-temp key gives null.
		boolean isTemporaryKey = isTemporaryKey(tempKey);
		if (isTemporaryKey) {
			return buildPathForKey(tempKey);
		} else {
			return null;
		}
	}

	public final boolean renameKey(String originKey, String destKey) {
		boolean ret = false;
		// Only moves a temp entry to an ordinary key; the result of File.renameTo is returned as
		// is. A null key on either side throws.
		if (isTemporaryKey(originKey) && !isTemporaryKey(destKey)) {
			File originFile = new File(buildPathForKey(originKey));
			if (originFile.exists()) {
				String destPath = getHashedPath(destKey);
				File destFile = new File(destPath);
				ret = originFile.renameTo(destFile);
			}
		}
		return ret;
	}

	/**
	 * A temp key is sized at its plain path and any other key at its hashed path; a missing file,
	 * or an empty ordinary key (whose hashed path is null), gives 0.
	 */
	public final long getFileSize(String key) {
		long ret = 0;
		String path = null;
		if (isTemporaryKey(key)) {
			path = buildPathForKey(key);
		} else {
			path = getHashedPath(key);
		}

		if (path != null) {
			File file = new File(path);
			if (file.exists()) {
				ret = file.length();
			}
		}
		return ret;
	}

	/**
	 * 删除缓存文件
	 */
	public final void clearAll() {
		File dir = getCacheDir();
		if (dir != null) {
			// Temp files are included. File.delete removes a subdirectory only if it is empty.
			File children[] = dir.listFiles();
			deleteFiles(children);
		}
	}

	/**
	 * 重新整理目录
	 */
	public final void recycle() {
		startRecycleThread();
	}

	/**
	 * 判断uri是否存在
	 */
	public final boolean hasEntry(final String uri) {
		if (uri == null) {
			return false;
		}
		String path = null;
		if (isTemporaryKey(uri)) {
			path = buildPathForKey(uri);
		} else {
			path = getHashedPath(uri);
		}
		File file = new File(path);
		return file.exists();
	}

	/**
	 * 打开文件获得InputStream，如果执行这一步，那么会更新文件的lastModified值
	 */
	public final InputStream openInputStream(String key) {
		InputStream inputStream = null;
		if (!TextUtils.isEmpty(key)) {
			String cacheDirPath = getCacheDirPath();
			ensureDirectory(cacheDirPath);
			// Temp keys are opened without touching, so reading them does not change their age for
			// the one-day cleanup.
			boolean isTemporaryKey = isTemporaryKey(key);
			String path = null;
			if (isTemporaryKey) {
				path = buildPathForKey(key);
				inputStream = openFileStream(path, false);
			} else {
				path = getHashedPath(key);
				inputStream = openFileStream(path, true);
			}
		}
		return inputStream;
	}

	/**
	 * 打开指定的key,获得OutputStream
	 */
	public final OutputStream openOutputStream(String key) {
		// The target file must already exist, for example one made by createTempKey; otherwise
		// null is returned.
		OutputStream ret = null;
		if (!TextUtils.isEmpty(key)) {
			String cacheDirPath = getCacheDirPath();
			ensureDirectory(cacheDirPath);
			boolean isTemporaryKey = isTemporaryKey(key);
			String path = null;
			if (isTemporaryKey) {
				path = buildPathForKey(key);
			} else {
				path = getHashedPath(key);
			}
			ret = openFileOutput(path);
		}
		return ret;
	}

	/**
	 * 删除uri的文件
	 */
	public final void removeEntry(String key) {
		if (!TextUtils.isEmpty(key)) {
			// The key is always hashed, so a temp key is looked up at its hashed location, not at
			// the file made by createTempKey.
			String uriPath = getHashedPath(key);
			File file = new File(uriPath);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * Orders files by ascending lastModified, so the oldest come first.
	 */
	private class LastModifyComparator implements Comparator {
		private int compareModified(File o1, File o2) {

			long lm1 = o1.lastModified();
			long lm2 = o2.lastModified();

			// The long difference is reduced to -1, 0 or 1 before narrowing, so large time gaps do
			// not wrap when cast to int.
			long comReslut = lm1 - lm2;
			if (comReslut < 0) {
				comReslut = -1;
			} else if (comReslut > 0) {
				comReslut = 1;
			} else {
				comReslut = 0;
			}
			return (int) comReslut;
		}

		public int compare(Object arg0, Object arg1) {
			return compareModified((File) arg0, (File) arg1);
		}

	}

	private class RecycleThread extends Thread {
		@Override
		public void run() {
			trimCache();
		}
	}

	private class TimeFileFilter implements FileFilter {
		/**
		 * Set from the clock on the first non-temp file checked, then reused so that one listing
		 * compares every file against the same instant; listTimedFiles makes a new filter on each
		 * call.
		 */
		private long checkTime;

		public boolean accept(File file) {
			boolean ret = false;
			if (file == null || isTemporaryFile(file)) {
				ret = false;
			} else {
				if (checkTime == 0) {
					checkTime = System.currentTimeMillis();
				}
				// 如果当前时间超过了最大时间
				if (file.lastModified() + maxAgeMillis <= checkTime) {
					ret = true;
				} else {
					ret = false;
				}
			}
			return ret;
		}

	}

	private class CacheFileFilter implements FileFilter {

		public boolean accept(File pathname) {
			return pathname != null && !FileCacheProvider.isTemporaryFile(pathname);
		}

	}

	public static class FileCacheInputStream {

		private File file;

		private FileCacheInputStream(File file) {
			this.file = file;
		}

		private InputStream openStream() {
			InputStream is = null;
			try {
				is = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			return is;
		}

		/**
		 * Touches the file only when update is true and a stream was actually opened.
		 */
		private void closeStream(boolean update, InputStream stream) {
			if (stream != null) {
				if (update) {
					file.setLastModified(System.currentTimeMillis());
				}
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	};

	public static class FileCacheOutputStream {
		private File file;
		private boolean append;

		private FileCacheOutputStream(File file, boolean append) {
			this.file = file;
			this.append = append;
		}

		private OutputStream openStream() {
			OutputStream os = null;
			try {
				os = new FileOutputStream(file, append);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			return os;
		}

		/**
		 * On failure a non-append file is deleted so that no partial entry remains; an appended
		 * file is kept because it holds earlier data. On success the file is touched only after
		 * closing.
		 */
		private void closeStream(boolean ok, OutputStream stream) {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (ok) {
					file.setLastModified(System.currentTimeMillis());
				} else {
					if (!append) {
						file.delete();
					}
				}
			}
		}
	}

	private class TemporaryFileFilter implements FileFilter {

		public boolean accept(File file) {
			boolean ret = false;
			// The age is checked first, so only files older than one day are tested for the "_"
			// prefix.
			if (file != null
					&& file.lastModified() + ONE_DAY_MILLIS <= System
							.currentTimeMillis()) {
				ret = FileCacheProvider.isTemporaryFile(file);
			}
			return ret;
		}
	}

	/**
	 * writeByTreater asks shouldFlush, and readByTreater asks shouldTouch and calls onFailure when
	 * the file cannot be opened.
	 */
	public interface CacheTreater {
		int FLAG_ONE = 1;
		int FLAG_TWO = 2;

		boolean shouldFlush();

		boolean shouldTouch();

		void onFailure();
	}
}

/*
 * Loads head-photo bitmaps into ImageViews through two cache levels: a per-instance,
 * access-ordered map of at most 50 strong bitmaps and a static soft-reference map, shared by all
 * instances, that receives evicted entries. On a miss, the view is tagged with a
 * DownloadedDrawable holding a new BitmapDownloaderTask, and that task, when done, caches the
 * bitmap and shows it only if the view still points to it. cancelPotentialDownload keeps at most
 * one live task per view. Every display call reschedules a clear of both caches 30 seconds ahead,
 * so the caches empty after 30 seconds without display calls.
 */
package com.meltavex.mobile.android.contact;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class HeadPhotoUtil {

    /**
     * 强引用最适量:活跃的图片,使用后30秒被清除
     */
    private static final int CLEAR_DELAY_MS = 30000;

    /**
     * 强引用最大存储量(个)
     */
    private static final int MAX_CACHE_SIZE = 50;

    /**
     * Static, so soft entries outlive any single instance; being concurrent, it is read in
     * getCachedBitmap without the memoryCache lock.
     */
    final static ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
            25);

    /**
     * Guarded by its own monitor here and in BitmapDownloaderTask; eviction to softCache happens
     * inside put.
     */
    final HashMap<String, Bitmap> memoryCache = new HeadPhotoLruCache(this, 25,
            0.75f, true);

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so instances must be
     * created on a Looper thread, and the cache clear runs on that thread.
     */
    private final Handler handler = new Handler();

    private final Runnable clearCacheTask = new ClearCacheRunnable(this);

    /**
     * Checks memory first, then the soft cache; a soft hit is returned without being moved back
     * into memoryCache.
     */
    private Bitmap getCachedBitmap(String url) {
        Bitmap bmp;
        synchronized (memoryCache) {
            // First try the memory cache
            bmp = memoryCache.get(url);
            if (bmp != null) {
                // Put the bitmap to the front of the map
                memoryCache.remove(url);
                memoryCache.put(url, bmp);
                return bmp;
            }
        }

        // Then try the soft reference cache
        SoftReference<Bitmap> bmpRef = softCache.get(url);
        if (bmpRef != null) {
            bmp = bmpRef.get();
            if (bmp != null) {
                return bmp;
            }
            // Its data has been garbage collected.
            softCache.remove(url);
        }
        return null;
    }

    private void displayImage(String url, ImageView imageView) {
        // Removing before posting leaves only one pending clear, always 30 seconds after the
        // latest call.
        handler.removeCallbacks(clearCacheTask);
        handler.postDelayed(clearCacheTask, CLEAR_DELAY_MS);
        Bitmap bmp = getCachedBitmap(url);
        if (bmp != null) {
            // On a cache hit this cancels a download still running for a different URL on the same
            // view.
            cancelPotentialDownload(url, imageView);
            imageView.setImageBitmap(bmp);
        } else {
            if (url == null) {
                imageView.setImageDrawable(null);
            }else{
                // False means the same URL is already downloading for this view, so no second task
                // starts.
                if (cancelPotentialDownload(url, imageView)) {

                        BitmapDownloaderTask task = new BitmapDownloaderTask(this,
                                imageView);
                        DownloadedDrawable downloadedDrawable = new DownloadedDrawable(
                                task);
                        imageView.setImageDrawable(downloadedDrawable);
                        // The null second parameter means no cookie header is sent.
                        task.execute(url,null);

                }
            }

        }
    }

    /**
     * Also clears the static soft cache, which affects every instance.
     */
    public final void clearCache() {
        memoryCache.clear();
        softCache.clear();
    }

    private void displayImageWithCookie(String url, ImageView imageView,String cookie) {
        handler.removeCallbacks(clearCacheTask);
        handler.postDelayed(clearCacheTask, CLEAR_DELAY_MS);
        Bitmap bmp = getCachedBitmap(url);
        if (bmp != null) {
            cancelPotentialDownload(url, imageView);
            imageView.setImageBitmap(bmp);
        } else {
            if (url == null) {
                imageView.setImageDrawable(null);
            }else{
                if (cancelPotentialDownload(url, imageView)) {

                        BitmapDownloaderTask task = new BitmapDownloaderTask(this,
                                imageView);
                        DownloadedDrawable downloadedDrawable = new DownloadedDrawable(
                                task);
                        imageView.setImageDrawable(downloadedDrawable);
                        task.execute(url,null);

                }
            }

        }
    }

    /**
     * Returns null for a null view, for a view whose drawable is not a DownloadedDrawable, or when
     * the weak task reference has been cleared.
     */
    static BitmapDownloaderTask getDownloaderTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof DownloadedDrawable) {
                DownloadedDrawable downloadedDrawable = (DownloadedDrawable) drawable;
                return downloadedDrawable.getTask();
            }
        }
        return null;
    }

    private void downloadImage(String url, ImageView imageView,String cookie) {
        if (url == null) {
            imageView.setImageDrawable(null);
            return;
        }


        if (cancelPotentialDownload(url, imageView)) {
            BitmapDownloaderTask task = new BitmapDownloaderTask(this, imageView);
            DownloadedDrawable downloadedDrawable = new DownloadedDrawable(task);
            imageView.setImageDrawable(downloadedDrawable);
            // A non-null cookie is sent as the request's cookie header.
            task.execute(url,cookie);
        }
    }

    /**
     * Returns true when the caller should start a download; for example, a view loading "a" asked
     * for "b" cancels the old task with interruption and returns true, and asked for "a" again
     * returns false. A task whose url is still null has not begun its background work and is also
     * cancelled.
     */
    private static boolean cancelPotentialDownload(String url,
            ImageView imageView) {
        BitmapDownloaderTask bitmapDownloaderTask = getDownloaderTask(imageView);

        if (bitmapDownloaderTask != null) {
            String bitmapUrl = bitmapDownloaderTask.url;
            if ((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
                bitmapDownloaderTask.cancel(true);
            } else {
                // The same URL is already being downloaded.
                return false;
            }
        }
        return true;
    }

    private void scheduleCacheClear() {
        // Same one-pending-clear rescheduling as in the display methods.
        handler.removeCallbacks(clearCacheTask);
        handler.postDelayed(clearCacheTask, CLEAR_DELAY_MS);
    }
}

package com.meltavex.mobile.android.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;

import java.lang.ref.SoftReference;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thumbnails load off the main thread on a fixed pool; results reach the cache through Handlers,
 * so loaded bitmaps are put into the cache on the thread that created the Handler.
 */
public class LazyGalleryLoader {
    private static final int threadPoolSize = 3;
    /**
     * The cache is trimmed before each insert once it holds maxCacheSize - 1 entries, so it never
     * exceeds 199 keys; the Handlers repeat this limit as a literal 199.
     */
    private static final int maxCacheSize = 200;
    private ExecutorService executor = Executors.newFixedThreadPool(threadPoolSize);
    // record the caching soft reference
    TreeMap cache = new TreeMap();
    /**
     * Only the async thumbnail path uses this kind; loadThumbnailSync always asks for MICRO_KIND.
     */
    int thumbnailKind;

    public LazyGalleryLoader() {
        // Screens up to 480x800 get the micro thumbnail; anything wider or taller gets the larger
        // mini one.
        if (Variables.screenHeight <= 800 && Variables.screenWidth <= 480) {
            thumbnailKind = MediaStore.Images.Thumbnails.MICRO_KIND;
        } else {
            thumbnailKind = MediaStore.Images.Thumbnails.MINI_KIND;
        }
    }

    /**
     * loads a thumbnail through loadThumbnailSync
     */
    private Bitmap loadThumbnail(Context context, int imageId, String path) {
        return loadThumbnailSync(context, imageId, path, true);
    }

    /**
     * load the micro thumbnail of the image id synchronously, if the item is not in cache;
     * the result is rotated by the exif data of path and cached
     */
    private Bitmap loadThumbnailSync(Context context, int id, String path, boolean local) {
        Bitmap bmp = null;
        // A cached SoftReference may already be cleared, or its bitmap recycled by
        // rotateBitmapByExif, so both are checked before reuse.
        if (cache.containsKey(path)) {
            bmp = (Bitmap) (((SoftReference) cache.get(path)).get());
            if (bmp != null && !bmp.isRecycled()) {
                return bmp;
            }
        }
        try {
            bmp = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), id,
                    MediaStore.Images.Thumbnails.MICRO_KIND, null);
            bmp = MultiImageManager.rotateBitmapByExif(path, bmp);
            // TreeMap orders by path, so firstKey evicts the alphabetically smallest path, not the
            // oldest entry.
            if (cache.size() >= (maxCacheSize -1)) {
                // evict the first key
                cache.remove(cache.firstKey());
            }
            cache.put(path, new SoftReference(bmp));
            return bmp;
        } catch (Exception e) {
            e.printStackTrace();
            Methods.printError(e);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            Methods.printError(e);
        }

        // Reached only after an exception or OutOfMemoryError; nothing is cached for this path.
        return null;
    }

    private void reset() {
        // The new pool is installed before the old one is stopped so submissions never see a
        // shut-down executor; shutdownNow interrupts running loads, whose results may still arrive
        // through their Handlers.
        ExecutorService tmp = executor;
        executor = Executors.newFixedThreadPool(threadPoolSize);
        if (tmp != null) {
            tmp.shutdownNow();
        }
        // delete dead elements
        TreeMap tmpc = cache;
        // Swapping in a fresh map before clearing means readers holding the old map see it emptied
        // rather than half built.
        cache = new TreeMap();
        if (tmpc != null) {
            tmpc.clear();
        }
    }

    /**
     * non-blocking entry method when displaying images
     * 
     * @param context
     *            when it is a GalleryActivity, positions it reports as not visible are skipped
     * @param id
     *            image id in the database
     * @param path
     *            image path
     * @param position
     *            which the related view is located
     * @param caller
     *            implements of LazyGalleryLoader$ImageCallback, could be used to callback when async image loading
     *            completes
     * @return the cached bitmap, or null while it is loaded asynchronously
     */
    public final Bitmap loadThumbnailAsync(final Context context, final int id, final String path,
            final int position, final LazyGalleryLoader$ImageCallback caller) throws java.io.FileNotFoundException {
        // memory cache
        if (cache.containsKey(path)) {
            Bitmap bmp = (Bitmap) (((SoftReference) cache.get(path)).get());
            if (bmp != null && !bmp.isRecycled()) {
                return bmp;
            }
        }

        // memory cache miss
        LazyGalleryLoader$3 h = new LazyGalleryLoader$3(this, path, caller, position);

        Runnable pro = new LazyGalleryLoader$4(this, context, position, id, path, h);
        // After shutdown this submit is rejected by the executor and throws.
        executor.submit(pro);
        return null;
    }

    /**
     * Loads the full image through ImageUtil, not a MediaStore thumbnail, and does not rotate it
     * by EXIF. It is cached under its own key, apart from the thumbnail of the same path.
     */
    public final Bitmap loadActivityImageAsync(final GalleryActivity context, final String path,
            final int position, final LazyGalleryLoader$ImageCallback caller) {
        String key = "full:" + path;
        if (cache.containsKey(key)) {
            Bitmap bmp = (Bitmap) (((SoftReference) cache.get(key)).get());
            if (bmp != null && !bmp.isRecycled()) {
                return bmp;
            }
        }

        LazyGalleryLoader$1 h = new LazyGalleryLoader$1(this, key, caller, position);

        Runnable pro = new LazyGalleryLoader$2(this, context, position, path, h);
        executor.submit(pro);
        return null;
    }

    /**
     * The executor is not recreated, so any later load call on this instance fails at submit.
     */
    public final void shutdown() {
        if (executor != null) {
            executor.shutdownNow();
        }
        if(cache != null){
            cache.clear();
        }
    }
}

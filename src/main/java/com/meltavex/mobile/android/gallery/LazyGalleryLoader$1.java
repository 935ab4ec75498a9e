package com.meltavex.mobile.android.gallery;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 * Runs on the thread that built it; caches a successful result under the full image's key and
 * reports it, or reports failure when the message carries no bitmap.
 */
class LazyGalleryLoader$1 extends Handler {
  private LazyGalleryLoader loader;
  private String key;
  private LazyGalleryLoader$ImageCallback callback;
  private int position;

  LazyGalleryLoader$1(LazyGalleryLoader loader, String s, LazyGalleryLoader$ImageCallback callback, int i) {
    this.loader = loader;
    key = s;
    this.callback = callback;
    position = i;
  }

  @Override
  public final void handleMessage(Message msg) {
    if (msg.obj != null) {
      Bitmap bm = (Bitmap) msg.obj;
      // Keep 199 in step with maxCacheSize - 1 in LazyGalleryLoader; firstKey is the smallest
      // path, not the oldest.
      if (loader.cache.size() >= 199) {
        // evict the first key
        loader.cache.remove(loader.cache.firstKey());
      }
      loader.cache.put(key, new SoftReference(bm));
      if (callback != null) {
        callback.onImageLoaded(position, bm);
      }
    } else {
      if (callback != null) {
        callback.onLoadFailed(position);
      }
    }
  }
}

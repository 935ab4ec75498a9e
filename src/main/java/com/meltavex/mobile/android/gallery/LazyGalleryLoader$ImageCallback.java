/*
 * Receives the result of each asynchronous image load by position, either the bitmap or a failure.
 */
package com.meltavex.mobile.android.gallery;

import android.graphics.Bitmap;

/** the callback interface */
public interface LazyGalleryLoader$ImageCallback {
  public void onImageLoaded(int position, Bitmap bm);

  public void onLoadFailed(int position);
}

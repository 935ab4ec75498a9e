/*
 * Image-load response that accepts a finished bitmap only while its image view still wants the
 * same URL, then posts it to the main-thread handler for display.
 */
package com.meltavex.mobile.android.newsfeed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

class AppsRecommnedAdapter$3 extends ImageLoader$TagResponse {
    private AppsRecommnedAdapter adapter;
    private String key;
    final ImageView imageView;

    AppsRecommnedAdapter$3(AppsRecommnedAdapter adapter, String tag,
            String key, ImageView imageView) {
        super(tag);
        this.key = key;
        this.imageView = imageView;
    }

    private void setBitmapIfMatch(final Bitmap bitmap, String imageUrl) {
        // A recycled view may have been rebound to another URL during the load, so comparing
        // against the view's current tag drops such stale results.
        if (imageUrl.equals(this.key)
                && imageUrl.equals(this.imageView.getTag())) {
            if (bitmap != null) {
                RenrenApplication.getMainHandler().post(
                        new AppsRecommnedAdapter$3$1(this, bitmap));
            }
        }
    }

    @Override
    protected final void onBitmap(final Bitmap bitmap, Object args) {
        this.setBitmapIfMatch(bitmap, (String) args);
    }

    /**
     * Nothing happens on failure, so the view keeps whatever image it already showed.
     */
    @Override
    public final void onFailed() {
    }
}

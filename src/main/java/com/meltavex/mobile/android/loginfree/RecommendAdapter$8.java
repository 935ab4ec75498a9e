/*
 * Image-loader callback for the photo thumbnails requested by loadThumbnail. Unlike
 * RecommendAdapter$2, it checks only that the delivered tag still equals the ImageView's current
 * tag and that the bitmap is non-null, then posts the image to the main handler. Failures are
 * ignored, so the view keeps what loadThumbnail set.
 */
package com.meltavex.mobile.android.loginfree;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

class RecommendAdapter$8 extends ImageLoader$TagResponse {
    
    private RecommendAdapter adapter;
    final ImageView imageView;

    RecommendAdapter$8(RecommendAdapter recommendAdapter, String tag, ImageView imageView) {
        super(tag);
        this.imageView = imageView;
    }

    private void postBitmapIfTagMatches(Bitmap bitmap, String tagValue) {
        if (tagValue.equals(this.imageView.getTag()) && bitmap != null) {
            RenrenApplication.getMainHandler().post(new RecommendAdapter$8$1(this, bitmap));
        }
    }

    @Override
    public final void onFailed() {
    }

    @Override
    protected final void onBitmap(Bitmap bitmap, Object tag) {
        postBitmapIfTagMatches(bitmap, (String) tag);
    }
}

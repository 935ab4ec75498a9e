/*
 * Image-loader callback for head avatars. A delivered bitmap is shown only if it is non-null and
 * its tag equals both the URL this response was built for and the ImageView's current tag, so a
 * recycled row never gets another row's picture. The bitmap is posted to the main handler, and
 * failures are ignored, leaving the view as it was.
 */
package com.meltavex.mobile.android.loginfree;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

class RecommendAdapter$2 extends ImageLoader$TagResponse {
    
    private RecommendAdapter adapter;
    private String expectedTag;
    final ImageView imageView;

    RecommendAdapter$2(RecommendAdapter recommendAdapter, String tag, String expectedTag, ImageView imageView) {
        super(tag);
        this.expectedTag = expectedTag;
        this.imageView = imageView;
    }

    private void postBitmapIfTagMatches(Bitmap bitmap, String tagValue) {
        if (tagValue.equals(expectedTag) && tagValue.equals(imageView.getTag()) && bitmap != null) {
            RenrenApplication.getMainHandler().post(new RecommendAdapter$2$1(this, bitmap));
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

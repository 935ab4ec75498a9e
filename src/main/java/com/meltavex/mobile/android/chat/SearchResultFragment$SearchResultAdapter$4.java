/*
 * Receives an avatar bitmap from the image loader and shows it only if the ImageView still waits
 * for the same url. The adapter builds it with the url as both tag and url, and loadAvatar sets
 * that url as the view's tag. A row rebound to another url, or given a room's list tag, therefore
 * discards the late bitmap.
 */
package com.meltavex.mobile.android.chat;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

class SearchResultFragment$SearchResultAdapter$4 extends ImageLoader$TagResponse {
    private SearchResultFragment$SearchResultAdapter adapter;
    private String url;
    final ImageView imageView;

    SearchResultFragment$SearchResultAdapter$4(SearchResultFragment$SearchResultAdapter adapter, String tag, String url, ImageView imageView) {
        super(tag);
        this.url = url;
        this.imageView = imageView;
    }

    private void setBitmapIfTagMatches(final Bitmap bitmap, final String tag) {
        // Example: a row bound to url A and then recycled for url B has tag B; when A arrives, "A"
        // fails the second check and nothing is drawn.
        if (!tag.equals(this.url) || !tag.equals(this.imageView.getTag())) {
            return;
        }
        if (bitmap != null) {
            // Null bitmaps are dropped, and the view is changed only through the main handler.
            RenrenApplication.getMainHandler().post(new SearchResultFragment$SearchResultAdapter$4$1(this, bitmap));
        }
    }

    @Override
    public final void onFailed() {
    }

    @Override
    protected final void onBitmap(Bitmap image, Object tag) {
        setBitmapIfTagMatches(image, (String) tag);
    }
}

/*
 * Takes a bitmap from the image loader for one avatar request and sets it only while the target
 * view still carries the URL it was requested for. onBitmap compares the callback's tag object
 * with expectedUrl and with the view's current tag, then posts a SetImageTask to the main handler.
 * That task checks the tag once more before setting the image, so a row recycled for another URL
 * in the meantime keeps its own picture.
 */
package com.meltavex.mobile.android.lbs;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

class SearchTradeAdapter$ImageResponse extends ImageLoader$TagResponse {

    SearchTradeAdapter$ImageResponse(final SearchTradeAdapter adapter, final String url, final String expectedUrl, final ImageView imageView) {
        super(url);
        this.expectedUrl = expectedUrl;
        this.target = imageView;
    }

    /**
     * Runs the same three checks as onBitmap, with the URL passed in directly instead of cast from
     * the callback object.
     */
    private void setBitmapIfTagMatches(final Bitmap bitmap, final String expectedUrl) {
        if (expectedUrl.equals(this.expectedUrl) && expectedUrl.equals(this.target.getTag()) && bitmap != null) {
            RenrenApplication.getMainHandler().post(new SearchTradeAdapter$ImageResponse$SetImageTask(this, bitmap));
        }
    }
    
    /**
     * A failed load leaves the avatar as binding left it, which is null after clearImages.
     */
    @Override
    public final void onFailed() {
    }
    
    @Override
    protected final void onBitmap(Bitmap bitmap, Object o) {
        String expectedUrl = (String)o;
        if (expectedUrl.equals(this.expectedUrl) && expectedUrl.equals(this.target.getTag()) && bitmap != null) {
            RenrenApplication.getMainHandler().post(new SearchTradeAdapter$ImageResponse$SetImageTask(this, bitmap));
        }
    }

    private SearchTradeAdapter adapter;
    String expectedUrl;
    final ImageView target;
}

/*
 * Receives a bitmap from ImageLoader for one image view. When the URL still matches the view's
 * tag, it hands the bitmap to the main thread through TopicImageSetter; failures are ignored.
 */
package com.meltavex.mobile.android.lbs;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

class TopicImageResponse extends ImageLoader$TagResponse {
    private String url;
    /**
     * Package-visible so that TopicImageSetter can set the bitmap on it.
     */
    final ImageView imageView;
    private TopicAdapter adapter;

    TopicImageResponse(TopicAdapter adapter, String param, String url, ImageView imageView) {
        super(param);
        this.url = url;
        this.imageView = imageView;
    }

    @Override
    public final void onFailed() {
    }

    @Override
    protected final void onBitmap(Bitmap bitmapRaw, Object param) {
        String url = (String)param;
        // The tag check drops bitmaps that arrive after the view was rebound to another URL, and
        // the view itself is touched only through the runnable posted to the main handler.
        if(url.equals(this.url)
                && url.equals(imageView.getTag()) && bitmapRaw != null){
            applyBitmap(bitmapRaw, url);
        }
    }

    private void applyBitmap(Bitmap bitmapRaw, String url) {
        if(url.equals(this.url) && url.equals(imageView.getTag()) && bitmapRaw != null){
            RenrenApplication.getMainHandler().post(
                    new TopicImageSetter(this, 
                            bitmapRaw));
        }
    }
}

/*
 * Receives the result of an asynchronous avatar download and posts the bitmap to the main thread
 * for display; a failed load does nothing, so the row keeps the image it already shows.
 */
package com.meltavex.mobile.android.chat;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

/**AvatarLoadCallback<br>
 * 图片加载
 */

class AvatarLoadCallback extends ImageLoader$TagResponse {
    /**
     * 图片的URL
     */
    private String expectedUrl;
    /**
     * 图片容器
     */
    final ImageView imageView;
    
    /**
     * 初始化参数
     * @param url
     * @param tag
     * @param imageView
     */
    AvatarLoadCallback(SearchResultView$SearchResultAdapter adapter, String url, String tag, ImageView imageView) {
        super(url);
        this.expectedUrl = tag;
        this.imageView = imageView;
    }
    
    private void setBitmapIfTagMatches(Bitmap bitmap, String tag) {
        // If the row was rebound from URL A to URL B while A was loading, getTag() now returns B,
        // so A's bitmap is dropped; a null bitmap is dropped too.
        if (tag.equals(this.expectedUrl) && tag.equals(this.imageView.getTag()) && bitmap != null) {
            RenrenApplication.getMainHandler().post(new AvatarSetRunnable(this, bitmap));
        }
    }

    @Override
    public final void onFailed() {
    }
    
    @Override
    protected final void onBitmap(Bitmap bitmap, Object tag) {
        setBitmapIfTagMatches(bitmap, (String) tag);
    }
}

/*
 * Receives the result of an asynchronous head-image load started by loadHeadImage. It keeps the
 * url and ImageView so the result can be matched against the view's tag. onBitmap posts
 * RecentSessionContentFragment$6$1 to the main handler and ignores null bitmaps. onFailed does
 * nothing, so the view keeps its current image.
 */
package com.meltavex.mobile.android.chat;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

class RecentSessionContentFragment$6 extends ImageLoader$TagResponse {
    
    final String url;
    final ImageView imageView;
    private RecentSessionContentFragment fragment;
    
    RecentSessionContentFragment$6(RecentSessionContentFragment fragment, String imgKey, String url, ImageView imageView) {
        super(imgKey);
        this.url = url;
        this.imageView = imageView;
    }
    
    @Override
    public final void onFailed() {
    }

    /**
     * Posts the same main-thread apply step as onBitmap; a null bitmap posts nothing.
     */
    private void postBitmap(final Bitmap bitmap, final String url) {
        
        if (bitmap != null) {
            RenrenApplication.getMainHandler().post(new RecentSessionContentFragment$6$1(this, url, bitmap));
        }
    }
    
    @Override
    protected final void onBitmap(Bitmap bitmap, Object tag) {
        // The loader's tag is taken as the url string, and RecentSessionContentFragment$6$1
        // compares it with the view's tag.
        final String url = (String)tag;
        if (bitmap != null) {
            RenrenApplication.getMainHandler().post(new RecentSessionContentFragment$6$1(this, url, bitmap));
        }
    }
    
}

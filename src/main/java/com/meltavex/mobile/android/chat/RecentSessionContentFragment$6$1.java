/*
 * Applies a loaded bitmap on the main thread only when its url equals both the request url and the
 * ImageView's current tag. If the row was recycled for another url, the tags differ and the bitmap
 * is dropped.
 */
package com.meltavex.mobile.android.chat;

import android.graphics.Bitmap;

class RecentSessionContentFragment$6$1 implements Runnable {
    
    private RecentSessionContentFragment$6 owner;
    private String url;
    private Bitmap bitmap;
    
    RecentSessionContentFragment$6$1(RecentSessionContentFragment$6 response, String url, Bitmap bitmap) {
        this.owner = response;
        this.url = url;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (url.equals(owner.url)) {
            if (url.equals(owner.imageView.getTag())) {
                owner.imageView.setImageBitmap(bitmap);
            }
        }
    }
}

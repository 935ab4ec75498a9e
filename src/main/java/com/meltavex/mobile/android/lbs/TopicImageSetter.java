/*
 * Runnable, posted to the main handler, that sets one bitmap on the image view of its
 * TopicImageResponse.
 */
package com.meltavex.mobile.android.lbs;

import android.graphics.Bitmap;

class TopicImageSetter implements Runnable {
    private Bitmap bitmap;
    private TopicImageResponse owner;

    TopicImageSetter(TopicImageResponse owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        owner.imageView.setImageBitmap(bitmap);
    }
}

/*
 * Sets a downloaded bitmap on the callback's ImageView; it is posted to the main handler because
 * Android views may only be changed on the UI thread.
 */
package com.meltavex.mobile.android.chat;

import android.graphics.Bitmap;

/**
 * 设置头像
 *
 */
class AvatarSetRunnable implements Runnable {

    private AvatarLoadCallback callback;

    private Bitmap bitmap;
    
    /**
     * 初始化bitmap
     * @param callback 持有头像容器的回调
     * @param bitmap 用于显示的bitmap
     */
    AvatarSetRunnable(AvatarLoadCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        callback.imageView.setImageBitmap(bitmap);
    }
}

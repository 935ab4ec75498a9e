/*
 * Runnable, posted to the main thread by ChatItemFacade_FeedPhoto$2, that puts a downloaded bitmap
 * into its ImageView.
 */
package com.meltavex.mobile.android.chat.utils;

import android.graphics.Bitmap;

class ChatItemFacade_FeedPhoto$2$1 implements Runnable {
    private ChatItemFacade_FeedPhoto$2 owner;
    private Bitmap bitmap;
    
    ChatItemFacade_FeedPhoto$2$1(ChatItemFacade_FeedPhoto$2 response, Bitmap bitmap) {
        this.owner = response;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Removes any background before the image is set.
        owner.imageView.setBackgroundResource(0);
        owner.imageView.setImageBitmap(bitmap);
    }
}

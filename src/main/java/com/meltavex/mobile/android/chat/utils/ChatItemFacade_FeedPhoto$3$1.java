/*
 * Runnable, posted to the main thread by ChatItemFacade_FeedPhoto$3, that sets a downloaded bitmap
 * as the view's background, replacing the placeholder drawable set by loadBackground.
 */
package com.meltavex.mobile.android.chat.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

class ChatItemFacade_FeedPhoto$3$1 implements Runnable {
    private ChatItemFacade_FeedPhoto$3 owner;
    private Bitmap bitmap;

    ChatItemFacade_FeedPhoto$3$1(ChatItemFacade_FeedPhoto$3 response, Bitmap bitmap) {
        this.owner = response;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        owner.view.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }
}

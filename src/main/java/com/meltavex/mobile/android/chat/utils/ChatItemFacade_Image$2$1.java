/*
 * Posted to the main handler by the http response. It sizes the image view to the bitmap with
 * fitBitmapToView, then sets the bitmap.
 */
package com.meltavex.mobile.android.chat.utils;

import android.graphics.Bitmap;

class ChatItemFacade_Image$2$1 implements Runnable {

    ChatItemFacade_Image$2$1(ChatItemFacade_Image$2 owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    private ChatItemFacade_Image$2 owner;
    private Bitmap bitmap;

    @Override
    public void run() {

        ChatItemFacade_Image.fitBitmapToView(bitmap, owner.imageView);

        owner.imageView.setImageBitmap(bitmap);
    }
}

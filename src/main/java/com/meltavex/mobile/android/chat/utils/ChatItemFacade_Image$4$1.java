/*
 * Posted to the main handler by the local-file response. It sizes the image view with
 * fitBitmapToView before setting the bitmap, so the new bounds apply together with the image.
 */
package com.meltavex.mobile.android.chat.utils;

import android.graphics.Bitmap;

class ChatItemFacade_Image$4$1   implements Runnable {

    ChatItemFacade_Image$4$1 (ChatItemFacade_Image$4 owern ,Bitmap bitmap){
        this.owner = owern;
        this.bitmap = bitmap;
    }

    private ChatItemFacade_Image$4 owner;
    private Bitmap bitmap;
    @Override
    public void run() {
        ChatItemFacade_Image.fitBitmapToView(bitmap, owner.imageView);
        owner.imageView.setImageBitmap(bitmap);
    }
}

/*
 * Main-thread step of the avatar load: it sets the downloaded bitmap on the image view held by the
 * response that posted it.
 */
package com.meltavex.mobile.android.chat.utils;

import android.graphics.Bitmap;

class ChatItemFacade_LBS$3$1 implements Runnable {
    private ChatItemFacade_LBS$3 response;
    private Bitmap bitmap;

    ChatItemFacade_LBS$3$1(ChatItemFacade_LBS$3 response, Bitmap bitmap) {
        this.response = response;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        response.imageView.setImageBitmap(bitmap);
    }
}

/*
 * Main-thread step of the location image load: it sets the decoded bitmap on the image view held
 * by the response that posted it.
 */
package com.meltavex.mobile.android.chat.utils;

import android.graphics.Bitmap;

class ChatItemFacade_Poi$3$1 implements Runnable {
    private ChatItemFacade_Poi$3 response;
    private Bitmap bitmap;

    ChatItemFacade_Poi$3$1(ChatItemFacade_Poi$3 response, Bitmap bitmap) {
        this.response = response;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        response.imageView.setImageBitmap(bitmap);
    }
}

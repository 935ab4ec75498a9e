package com.meltavex.mobile.android.chat;

import android.graphics.Bitmap;

/**
 * Runnable posted to the main thread that puts a bitmap into the image view held by the response
 * that created it, because views must be changed on the UI thread.
 */
class ChatBgSettingFragment$BackgroundSelectorAdapter$3$1 implements Runnable {
    private Bitmap bitmap;

    private ChatBgSettingFragment$BackgroundSelectorAdapter$3 owner;

    ChatBgSettingFragment$BackgroundSelectorAdapter$3$1(ChatBgSettingFragment$BackgroundSelectorAdapter$3 adapter3, Bitmap bitmap) {
        this.owner = adapter3;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        owner.imageView.setImageBitmap(bitmap);
    }
}

/*
 * Runnable that sets the bitmap it carries on the image view of its ContactAdapter$2 host.
 */
package com.meltavex.mobile.android.friends;

import android.graphics.Bitmap;

class ContactAdapter$2$1 implements Runnable {
    private ContactAdapter$2 host;
    private Bitmap bitmap;

    ContactAdapter$2$1(ContactAdapter$2 response, Bitmap bitmap) {
        this.host = response;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.host.imageView.setImageBitmap(this.bitmap);
    }
}

/*
 * Runnable that puts its bitmap on the image view of its ContactAdapter$24 host.
 */
package com.meltavex.mobile.android.friends;

import android.graphics.Bitmap;

class ContactAdapter$24$1 implements Runnable {
    private ContactAdapter$24 host;
    private Bitmap bitmap;

    ContactAdapter$24$1(ContactAdapter$24 response, Bitmap bitmap) {
        this.host = response;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.host.imageView.setImageBitmap(this.bitmap);
    }
}

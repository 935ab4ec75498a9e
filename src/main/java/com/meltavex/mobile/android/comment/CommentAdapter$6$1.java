/*
 * Runnable posted to the main thread that sets a loaded bitmap on the ImageView held by its owning
 * image response.
 */
package com.meltavex.mobile.android.comment;

import android.graphics.Bitmap;

class CommentAdapter$6$1 implements Runnable {
    private CommentAdapter$6 owner;
    private Bitmap bitmap;

    CommentAdapter$6$1(CommentAdapter$6 owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        owner.imageView.setImageBitmap(bitmap);
    }
}

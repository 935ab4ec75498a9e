/*
 * Image-loader response for one avatar request. A delivered bitmap is applied only if it is
 * non-null and the key passed back by the loader equals both the tag given at construction and the
 * ImageView's current tag. That way a recycled row that has since been bound to another url is not
 * overwritten. The view update is posted to the main thread.
 */
package com.meltavex.mobile.android.comment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

class CommentAdapter$6 extends ImageLoader$TagResponse {
    private String tag5;
    private CommentAdapter adapter;
    final ImageView imageView;

    CommentAdapter$6(CommentAdapter adapter, String responseTag, String tag5, ImageView imageView) {
        super(responseTag);
        this.tag5 = tag5;
        this.imageView = imageView;
    }

    @Override
    public final void onFailed() {
    }

    @Override
    protected final void onBitmap(Bitmap bitmap, Object extra5) {
        String key = (String) extra5;
        if (key.equals(this.tag5) && key.equals(this.imageView.getTag()) && bitmap != null) {
            RenrenApplication.getMainHandler().post(new CommentAdapter$6$1(this, bitmap));
        }
    }
}

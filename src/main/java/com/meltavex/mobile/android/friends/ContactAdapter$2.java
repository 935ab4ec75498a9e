/*
 * Image-load callback for one ImageView and url. A bitmap is shown only if the response tag equals
 * both the url and the view's current tag, and the display runs through a ContactAdapter$2$1
 * posted to the main handler.
 */
package com.meltavex.mobile.android.friends;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

class ContactAdapter$2 extends ImageLoader$TagResponse {
    private ContactAdapter owner;
    private String url;
    /**
     * Not private, so the posted Runnable can set the bitmap on it.
     */
    final ImageView imageView;

    ContactAdapter$2(ContactAdapter adapter, String requestTag, String url, ImageView imageView) {
        super(requestTag);
        this.url = url;
        this.imageView = imageView;
    }

    private void postIfTagMatches(Bitmap bitmap, String tag) {
        if (tag.equals(this.url) && tag.equals(this.imageView.getTag()) && bitmap != null) {
            RenrenApplication.getMainHandler().post(new ContactAdapter$2$1(this, bitmap));
        }
    }

    @Override
    public final void onFailed() {
    }

    @Override
    protected final void onBitmap(Bitmap bitmap, Object tagObject) {
        String tag = (String) tagObject;
        // A null bitmap, or a view now tagged with another url, drops the result.
        if (tag.equals(this.url) && tag.equals(this.imageView.getTag()) && bitmap != null) {
            RenrenApplication.getMainHandler().post(new ContactAdapter$2$1(this, bitmap));
        }
    }
}

/*
 * Image-load callback bound to one ImageView and url. A bitmap is displayed only when the response
 * tag equals both the url and the view's current tag; a ContactAdapter$25$1 posted to the main
 * handler then sets it.
 */
package com.meltavex.mobile.android.friends;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

class ContactAdapter$25 extends ImageLoader$TagResponse {
    private ContactAdapter owner;
    private String url;
    /**
     * Not private, so the posted Runnable can reach it.
     */
    final ImageView imageView;

    ContactAdapter$25(ContactAdapter adapter, String requestTag, String url, ImageView imageView) {
        super(requestTag);
        this.url = url;
        this.imageView = imageView;
    }

    private void postIfTagMatches(Bitmap bitmap, String tag) {
        if (tag.equals(this.url) && tag.equals(this.imageView.getTag()) && bitmap != null) {
            RenrenApplication.getMainHandler().post(new ContactAdapter$25$1(this, bitmap));
        }
    }

    @Override
    public final void onFailed() {
    }

    @Override
    protected final void onBitmap(Bitmap bitmap, Object tagObject) {
        String tag = (String) tagObject;
        // A null bitmap, or a view retagged with another url, is dropped.
        if (tag.equals(this.url) && tag.equals(this.imageView.getTag()) && bitmap != null) {
            RenrenApplication.getMainHandler().post(new ContactAdapter$25$1(this, bitmap));
        }
    }
}

/*
 * Load callback for thumbnails of cells not in uploadedIds. It sets the bitmap only when the image
 * view's id still equals the requested position, because a recycled cell may have moved on. On
 * failure it blanks that cell and sets the checkbox id to -1, which the click handlers treat as
 * not selectable.
 */
package com.meltavex.mobile.android.gallery;

import android.graphics.Bitmap;

class GalleryActivity$ImageAdapter$4 implements LazyGalleryLoader$ImageCallback {
    private GalleryActivity$ImageAdapter adapter;
    private GalleryActivity$ViewHolder holder;

    GalleryActivity$ImageAdapter$4(GalleryActivity$ImageAdapter adapter, GalleryActivity$ViewHolder holder) {
        super();
        this.adapter = adapter;
        this.holder = holder;
    }

    public final void onImageLoaded(int tag, Bitmap bitmap) {
        if(this.holder.imageView.getId() == tag) {
            this.holder.imageView.setImageBitmap(bitmap);
            String message = "imageview " + this.holder.imageView.getId() + " set " + tag;
        } else {
            String message = "imageview " + this.holder.imageView.getId() + "don't set " + tag;
        }

    }

    public final void onLoadFailed(int tag) {
        if(this.holder.imageView.getId() == tag) {
            this.holder.checkView.setId(-1);
            this.holder.imageView.setImageBitmap(null);
        }

        String message = tag + " refresh view reason: not return from publisher and image not found";
    }
}

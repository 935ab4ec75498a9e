/*
 * Second-chance callback used after the first load of an uploaded cell failed and a thumbnail is
 * tried instead. The tag check skips results for a recycled cell that now shows another position.
 * On failure it blanks the image and sets the checkbox id to -1, so both click handlers refuse to
 * select it.
 */
package com.meltavex.mobile.android.gallery;

import android.graphics.Bitmap;

class GalleryActivity$ImageAdapter$3$1 implements LazyGalleryLoader$ImageCallback {
    private GalleryActivity$ImageAdapter$3 owner;

    GalleryActivity$ImageAdapter$3$1(GalleryActivity$ImageAdapter$3 owner) {
        super();
        this.owner = owner;
    }

    public final void onImageLoaded(int tag, Bitmap bitmap) {
        if(this.owner.holder.imageView.getId() == tag) {
            this.owner.holder.imageView.setImageBitmap(bitmap);
        }
    }

    public final void onLoadFailed(int tag) {
        if(this.owner.holder.imageView.getId() == tag) {
            this.owner.holder.checkView.setId(-1);
            this.owner.holder.imageView.setImageBitmap(null);
        }

    }
}

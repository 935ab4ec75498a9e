/*
 * Load callback for cells whose picture id is in uploadedIds. A loaded bitmap is shown only if the
 * cell still carries the tag it was requested with, since grid cells are recycled. A failed load
 * falls back to loadThumbnailAsync with the picture's id, handled by the nested callback. A
 * missing file blanks the cell and marks its checkbox -1, while running out of memory shows a
 * toast and finishes the activity.
 */
package com.meltavex.mobile.android.gallery;

import com.meltavex.mobile.android.R;
import android.graphics.Bitmap;

import com.meltavex.mobile.android.utils.Methods;

import java.io.FileNotFoundException;

class GalleryActivity$ImageAdapter$3 implements LazyGalleryLoader$ImageCallback {
    private GalleryActivity$ImageAdapter adapter;
    final GalleryActivity$ViewHolder holder;
    private GalleryItem item;
    private int position;

    GalleryActivity$ImageAdapter$3(GalleryActivity$ImageAdapter adapter, GalleryActivity$ViewHolder holder, int position, GalleryItem item) {
        super();
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.item = item;
    }

    public final void onImageLoaded(int tag, Bitmap bitmap) {
        if(this.holder.imageView.getId() == tag) {
            this.holder.imageView.setImageBitmap(bitmap);
        }

    }

    public final void onLoadFailed(int tag) {
        Bitmap bitmap;
        // A bitmap returned directly is set at once; results delivered to the nested callback go
        // through its own tag check.
        try {
            bitmap = this.adapter.imageLoader.loadThumbnailAsync(this.adapter.activity, this.position, this.item.getPath(), tag, new GalleryActivity$ImageAdapter$3$1(this));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Methods.printError(e);
            if(this.holder.imageView.getId() == tag) {
                this.holder.checkView.setId(-1);
                this.holder.imageView.setImageBitmap(null);
            }
            bitmap = null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            Methods.printError(e);
            Methods.showToast(this.adapter.activity.getString(R.string.gallery_out_of_memory), false);
            this.adapter.activity.finish();
            this.adapter.activity.overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
            bitmap = null;
        }

        if(bitmap != null) {
            this.holder.imageView.setImageBitmap(bitmap);
        }

    }
}

/*
 * Receives the result of an asynchronous thumbnail load for one list row and puts it into that
 * row's image view.
 */
package com.meltavex.mobile.android.gallery;

import android.graphics.Bitmap;

class AlbumActivity$AlbumAdapter$1
    implements LazyGalleryLoader$ImageCallback
{

    
    private AlbumActivity$AlbumAdapter adapter;
    private AlbumActivity$AlbumViewHolder holder;

    AlbumActivity$AlbumAdapter$1(AlbumActivity$AlbumAdapter albumAdapter, AlbumActivity$AlbumViewHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public final void onLoadFailed(int position)
    {
        holder.thumbnail.setImageBitmap(null);
    }

    @Override
    public final void onImageLoaded(int position, Bitmap bitmap)
    {
        // getView tags the image view with its row position; if the view has since been reused for
        // another row, the late bitmap is dropped.
        if(holder.thumbnail.getId() == position)
            holder.thumbnail.setImageBitmap(bitmap);
    }
}

/*
 * Caches a row's thumbnail, title and check-box views so getView and the listeners skip
 * findViewById on recycled rows.
 */
package com.meltavex.mobile.android.gallery;

import android.widget.ImageView;
import android.widget.TextView;

class AlbumActivity$AlbumViewHolder
{
    ImageView thumbnail;
    TextView title;
    ImageView checkBox;

    private AlbumActivity activity;

    private AlbumActivity$AlbumViewHolder(AlbumActivity albumactivity)
    {
    }

    AlbumActivity$AlbumViewHolder(AlbumActivity albumactivity, byte flag)
    {
        this(albumactivity);
    }
}

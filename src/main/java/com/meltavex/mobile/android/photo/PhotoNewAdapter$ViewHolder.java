/*
 * Holds the gif icon, photo view and progress bar of one inflated page; it is stored as the page's
 * tag so a reused page skips the lookups.
 */
package com.meltavex.mobile.android.photo;

import android.widget.ImageView;
import android.widget.ProgressBar;

class PhotoNewAdapter$ViewHolder {
    public ImageView gifIcon;
    public RenrenPhotoImageView photoView;
    public ProgressBar progressBar;
    private PhotoNewAdapter$ViewHolder() {
    }
    PhotoNewAdapter$ViewHolder(byte unused) {
        this();
    }

}

/*
 * Click listener that hides descriptionLayout and shows fullDescriptionText in its place.
 */
package com.meltavex.mobile.android.photo;

import android.view.View;

class PhotoNew$9 implements View.OnClickListener {
    private PhotoNew photoNew;

    PhotoNew$9(PhotoNew photoNew) {
        this.photoNew = photoNew;
    }

    @Override
    public void onClick(View v) {
        this.photoNew.descriptionLayout.setVisibility(View.GONE);
        this.photoNew.fullDescriptionText.setVisibility(View.VISIBLE);
    }
}

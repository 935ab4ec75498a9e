/*
 * Click listener that takes no action when its view is clicked.
 */
package com.meltavex.mobile.android.photo;

import android.view.View;

class PhotoNew$8 implements View.OnClickListener {
    private PhotoNew photoNew;

    PhotoNew$8(PhotoNew photoNew) {
    }

    @Override
    public void onClick(View v) {
    }
}

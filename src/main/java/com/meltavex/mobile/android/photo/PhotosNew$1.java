/*
 * Hides the album loading spinner with its dismiss animation; onPhotosLoaded posts this to the UI
 * thread when the server returns an empty photo list.
 */
package com.meltavex.mobile.android.photo;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.meltavex.mobile.android.R;

class PhotosNew$1 implements Runnable {
    private PhotosNew                 m;

    PhotosNew$1(PhotosNew albumDir) {
        super();
        this.m = albumDir;
    }

    @Override
    public void run() {
        // progressBar comes from findViewById and may be absent from the layout.
        if (m.progressBar != null) {
            m.progressBar.startAnimation(AnimationUtils.loadAnimation(m, R.anim.photo_loading_dismiss));
            m.progressBar.setVisibility(View.GONE);
        }
    }
}

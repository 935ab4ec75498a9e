/*
 * Posted by onPhotosLoaded on error code 200; it closes the album screen with the back animation.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.R;

class PhotosNew$4 implements Runnable {
    private PhotosNew m;

    PhotosNew$4(PhotosNew albumDir) {
        super();
        m = albumDir;
    }

    @Override
    public void run() {
        m.finish();
        m.overridePendingTransition(R.anim.album_back_keep,
                R.anim.album_back_exit);
    }
}

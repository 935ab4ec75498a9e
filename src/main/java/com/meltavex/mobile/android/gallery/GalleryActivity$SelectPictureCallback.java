/*
 * Callback that the grid adapter calls with the selection size after checkbox clicks.
 */
package com.meltavex.mobile.android.gallery;

public interface GalleryActivity$SelectPictureCallback {
    void onPictureSelected(int count);
}

package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.base.RenrenApplication;

class PhotoNew$41 implements Runnable {
    private RenrenApplication application;
    private PhotoNew photoNew;

    PhotoNew$41(PhotoNew photoNew, RenrenApplication renrenApplication) {
        this.photoNew = photoNew;
        this.application = renrenApplication;
    }

    @Override
    public void run() {
        // The value 8 is View.GONE; this hides the transition overlay after the animation and
        // releases the cached bitmap it used.
        this.photoNew.loadingView.setVisibility(8);
        this.photoNew.transitionImage.setVisibility(8);
        this.application.setCachedBitmap(null);
    }
}

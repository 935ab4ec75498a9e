package com.meltavex.mobile.android.photo;

import android.view.View;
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
        // This hides the transition overlay after the animation and
        // releases the cached bitmap it used.
        this.photoNew.loadingView.setVisibility(View.GONE);
        this.photoNew.transitionImage.setVisibility(View.GONE);
        this.application.setCachedBitmap(null);
    }
}

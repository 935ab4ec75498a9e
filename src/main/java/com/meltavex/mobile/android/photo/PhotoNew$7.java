/*
 * Photo transition animation bound to PhotoNew. It sets isAnimating while the enter animation
 * runs, loads the saved bundle once entry ends, and closes the activity when exit ends.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.R;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

class PhotoNew$7 extends RenrenPhotoAnimation {
    private Bundle bundle;
    private PhotoNew photoNew;

    PhotoNew$7(PhotoNew photoNew, Activity activity, View fromView, View toView, RenrenPhotoImageView imageView, Bitmap bitmap, long enterDuration, long exitDuration, Bundle bundle) {
        // The superclass always gets 300 for both durations, whatever enterDuration and
        // exitDuration are passed here.
        super(activity, fromView, toView, imageView, bitmap, 300, 300);
        this.photoNew = photoNew;
        this.bundle = bundle;
    }

    @Override
    public final void onExitStart() {
    }

    @Override
    public final void onExitEnd() {
        this.photoNew.finish();
        // Enter animation 0 means none for the next screen; this activity leaves with
        // fade_out_quick.
        this.photoNew.overridePendingTransition(0, R.anim.fade_out_quick);
    }

    @Override
    public final void onEnterStart() {
        this.photoNew.isAnimating = true;
    }

    @Override
    public final void onEnterEnd() {
        this.photoNew.isAnimating = false;
        // The bundle is loaded only after the enter animation finishes, never during it.
        this.photoNew.loadFromBundle(this.bundle);
    }
}

/*
 * Runnable that shows a new cover bitmap and enters cover edit mode with an editable cover, a
 * locked list and a visible bottom bar. Unlike the index-2 path in ProfileContentFragment$6$1, it
 * leaves isLoading unchanged.
 */
package com.meltavex.mobile.android.profile;

import android.graphics.Bitmap;
import android.view.View;

class ProfileContentFragment$66 implements Runnable {
    private ProfileContentFragment fragment;

    ProfileContentFragment$66(ProfileContentFragment fragment, Bitmap bitmap) {
        this.fragment = fragment;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.fragment.coverView.setBitmap(this.bitmap);
        this.fragment.coverView.setEditable(true);
        // The list is locked both by setEnabled(false) and by the mDisabled flag.
        this.fragment.listView.setEnabled(false);
        this.fragment.bottomBar.setVisibility(View.VISIBLE);
        this.fragment.listView.mDisabled = true;
    }

    private Bitmap bitmap;
}

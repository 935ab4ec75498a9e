/*
 * Cancel handler of the album password prompt. Declining closes the whole album screen with the
 * same exit animation as the back button.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.PasswordInputView;

class PhotosNew$3$2 implements PasswordInputView.OnCancelListener {
    private PhotosNew$3 outer;

    PhotosNew$3$2(PhotosNew$3 outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onCancel() {
        outer.photos.finish();
        outer.photos.overridePendingTransition(R.anim.album_back_keep,
                R.anim.album_back_exit);
    }
}

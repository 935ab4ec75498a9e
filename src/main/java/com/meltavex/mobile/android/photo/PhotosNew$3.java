/*
 * Run on the UI thread when the photo request fails with error 20105 or 20003; it builds the
 * password prompt and attaches its OK and cancel handlers.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.ui.PasswordInputView;

// 相册需要密码时弹出密码输入框

class PhotosNew$3 implements Runnable {
    final PhotosNew photos;

    PhotosNew$3(PhotosNew arg0) {
        super();
        photos = arg0;
    }

    @Override
    public void run() {
        photos.passwordInput = new PasswordInputView(photos);
        photos.passwordInput
                .setOnOkListener(new PhotosNew$3$1(this));
        photos.passwordInput.setOnCancelListener(new PhotosNew$3$2(this));
    }
}

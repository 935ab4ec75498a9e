/*
 * OK handler of the album password prompt. It stores the typed text in dataHolder.picUrl, which
 * the page requests send, then reloads the first page and hides the prompt.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.ui.PasswordInputView;

class PhotosNew$3$1 implements PasswordInputView.OnOkListener {
    private PhotosNew$3 outer;

    PhotosNew$3$1(PhotosNew$3 outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onOk() {
        outer.photos.dataHolder.picUrl = outer.photos.passwordInput.getPassword();

        if (outer.photos.dataHolder.picUrl != null) {
            outer.photos.loadFirstPage();
            outer.photos.passwordInput.hide();
        }
    }
}

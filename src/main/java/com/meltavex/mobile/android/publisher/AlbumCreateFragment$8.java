/*
 * Done-button handler that validates the form and starts the album create request. Checks run in
 * order and stop at the first failure: a blank title, then the privacy label still at the default,
 * then a blank password when the password type is chosen. Only a form that passes all three shows
 * the progress dialog, calls ServiceProvider.createAlbum with AlbumCreateFragment$8$1 as callback,
 * and hides the keyboard.
 */
package com.meltavex.mobile.android.publisher;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;

class AlbumCreateFragment$8 implements View.OnClickListener {
    /**
     * fragment
     */
    final AlbumCreateFragment fragment;

    AlbumCreateFragment$8(AlbumCreateFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        // The title is trimmed before sending, so "  Trip " goes out as "Trip"; the password is
        // sent untrimmed and is only trimmed for the emptiness check.
        final String title = fragment.titleEdit.getText().toString()
                .trim();
        String password = fragment.passwordEdit.getText().toString();

        String typeText = fragment.typeText.getText().toString();

        if (title.trim().length() == 0) {
            fragment.titleEdit.requestFocus();
            fragment.titleEdit.setError(RenrenApplication.getContext()
                    .getResources().getString(R.string.album_create_title_error));
        } else if (fragment.defaultTypeLabel.equals(typeText)) {
            Methods.showToast(RenrenApplication.getContext()
                    .getResources().getString(R.string.album_playbook_create_privacy_default),
                    false);
        } else if (password.trim().length() == 0
                && fragment.passwordTypeLabel.equals(fragment.selectedTypeName)) {
            fragment.passwordEdit.requestFocus();
            fragment.passwordEdit.setError(RenrenApplication.getContext()
                    .getResources().getString(R.string.album_create_password_error));
        } else {
            fragment.progressDialog.show();
            final int pwdTypeVar = fragment.selectedTypeValue == 0 ? 0 : fragment.selectedTypeValue;
            ServiceProvider.createAlbum(title, pwdTypeVar, password, "","", new AlbumCreateFragment$8$1(this, title), false);

            InputMethodManager imm = (InputMethodManager) fragment.activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(fragment.titleEdit.getWindowToken(), 0);
        }
    }
}

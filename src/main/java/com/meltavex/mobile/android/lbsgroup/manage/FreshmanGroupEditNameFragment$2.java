/*
 * Click handler for the header's confirm button that checks the typed name and picks one of three
 * outcomes. It reads the EditText, strips spaces, and stores the result in the fragment's
 * groupName. If the name is unchanged, the page closes through a synthetic Back key. A name
 * outside 4 to 10 characters shows an error dialog, and any other name shows the progress bar and
 * starts the update request.
 */
package com.meltavex.mobile.android.lbsgroup.manage;

import android.view.KeyEvent;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;

class FreshmanGroupEditNameFragment$2 implements View.OnClickListener {
    final FreshmanGroupEditNameFragment fragment;

    FreshmanGroupEditNameFragment$2(FreshmanGroupEditNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // Nothing happens unless a listener was registered through setEditListener, because the
        // success path reports to it.
        if (FreshmanGroupEditNameFragment.sEditListener != null) {
            fragment.groupName = fragment.nameInput.getText().toString();
            fragment.trimmedName = FreshmanGroupEditNameFragment.accessRemoveSpaces(fragment, fragment.groupName);
            fragment.groupName = fragment.trimmedName;
            if (fragment.groupName.equals(fragment.originalName)) {
                // Name unchanged: leave the page as if Back was pressed
                Methods.hideKeyboard(fragment.contentView);
                fragment.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(100L, 100L, KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_BACK, 1));
            } else if (fragment.groupName.length() < 4 || fragment.groupName.length() > 10) {
                if (fragment.groupName.length() < 4) {
                    fragment.errorMessage = fragment.getResources().getString(R.string.config_group_name_min_len);
                } else if (fragment.groupName.length() > 10) {
                    fragment.errorMessage = fragment.getResources().getString(R.string.config_group_name_min_len);
                }
                fragment.runOnUiThread(new FreshmanGroupEditNameFragment$2$1(this));

            } else {
                if (fragment.hasProgressBar()) {
                    fragment.showProgressBar();
                }
                FreshmanGroupEditNameFragment.accessUpdateGroupName(fragment);
            }
        }
    }
}

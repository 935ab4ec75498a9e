/*
 * Handles the choice in the long-press dialog built by $15, copying the shown group number to the
 * clipboard and confirming with a toast.
 */
package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.android.R;
import android.content.DialogInterface;

import com.meltavex.mobile.android.utils.Methods;

class FreshmanGroupProfileFragment$15$1 implements DialogInterface.OnClickListener {
    private FreshmanGroupProfileFragment$15 owner;

    FreshmanGroupProfileFragment$15$1(FreshmanGroupProfileFragment$15 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int index) {
        // The dialog has a single item, "copy", at index 0; any other index is ignored.
        switch (index) {
            case 0:
                FreshmanGroupProfileFragment freshmanGroupProfileFragment = owner.fragment;
                // Copies the text currently shown in groupNumberText, not groupInfo.groupNumber.
                freshmanGroupProfileFragment.clipboardManager.setText(freshmanGroupProfileFragment.groupNumberText.getText());
                Methods.showToast(freshmanGroupProfileFragment.hostActivity.getResources().getString(R.string.long_click_copied), false);
                break;
            default:
                break;
        }
    }
}

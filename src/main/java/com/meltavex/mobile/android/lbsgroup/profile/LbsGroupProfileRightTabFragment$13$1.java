/*
 * Handles a choice in the long-press dialog built by LbsGroupProfileRightTabFragment$13; picking
 * the first item copies the shown user ID text to the clipboard and confirms with a toast.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.content.DialogInterface;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;

class LbsGroupProfileRightTabFragment$13$1 implements DialogInterface.OnClickListener {
    private LbsGroupProfileRightTabFragment$13 listener;

     LbsGroupProfileRightTabFragment$13$1(LbsGroupProfileRightTabFragment$13 listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog offers a single item, so only index 0 does anything; any other index just
        // returns.
        switch (i) {
            case 0:
                // Reaches the fragment through the long-click listener's fragment field.
                this.listener.fragment.clipboardManager.setText(this.listener.fragment.userIdView.getText());
                Methods.showToast(this.listener.fragment.activity.getResources().getString(R.string.lbs_group_profile_copy), false);
                return;
            default:
                return;
        }
    }
}

/*
 * Negative-button listener for the send-card dialog; it only closes the dialog and leaves the card
 * fields the receiver stored unchanged.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.content.DialogInterface;

class FreshmanGroupProfileFragment$3$1 implements DialogInterface.OnClickListener {
    private FreshmanGroupProfileFragment$3 owner;

    FreshmanGroupProfileFragment$3$1(FreshmanGroupProfileFragment$3 owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

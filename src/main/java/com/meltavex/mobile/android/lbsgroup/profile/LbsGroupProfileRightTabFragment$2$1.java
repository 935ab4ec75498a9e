/*
 * Negative button handler for the share confirmation dialog; it only dismisses the dialog, so no
 * card is sent.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.content.DialogInterface;

class LbsGroupProfileRightTabFragment$2$1 implements DialogInterface.OnClickListener {
    private LbsGroupProfileRightTabFragment$2 receiver;

     LbsGroupProfileRightTabFragment$2$1(LbsGroupProfileRightTabFragment$2 receiver) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}

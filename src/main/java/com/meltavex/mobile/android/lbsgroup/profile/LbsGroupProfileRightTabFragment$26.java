/*
 * Dialog button handler that marks the pending action as confirmed on the fragment and then
 * performs it.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.content.DialogInterface;

class LbsGroupProfileRightTabFragment$26 implements DialogInterface.OnClickListener {
    private LbsGroupProfileRightTabFragment fragment;

     LbsGroupProfileRightTabFragment$26(LbsGroupProfileRightTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The confirmed flag is set before performConfirmedAction runs, so that call already sees
        // it as true.
        LbsGroupProfileRightTabFragment.setActionConfirmed(this.fragment, true);
        LbsGroupProfileRightTabFragment.performConfirmedAction(this.fragment);
    }
}

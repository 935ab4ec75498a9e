/*
 * Toggles the notify check box on click and saves the new state through saveNotifyType.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.view.View;

class LbsGroupProfileRightTabFragment$11 implements View.OnClickListener {
    private LbsGroupProfileRightTabFragment fragment;

     LbsGroupProfileRightTabFragment$11(LbsGroupProfileRightTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Checked becomes unchecked with notifyType 2; unchecked becomes checked with notifyType
        // 1. notifyType is set before saveNotifyType runs, and that call receives the fragment.
        if (this.fragment.notifyCheckBox.isChecked()) {
            this.fragment.notifyCheckBox.setChecked(false);
            this.fragment.notifyType = 2;
        } else {
            this.fragment.notifyCheckBox.setChecked(true);
            this.fragment.notifyType = 1;
        }
        LbsGroupProfileRightTabFragment.saveNotifyType(this.fragment);
    }
}

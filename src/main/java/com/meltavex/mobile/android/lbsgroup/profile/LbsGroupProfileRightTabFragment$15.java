/*
 * Opens the group's bar code screen on click, unless groupState is 4, in which case only a toast
 * appears.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.lbsgroup.LbsGroupBarCodeFragment;
import com.meltavex.mobile.android.utils.Methods;

class LbsGroupProfileRightTabFragment$15 implements View.OnClickListener {
    private LbsGroupProfileRightTabFragment fragment;

     LbsGroupProfileRightTabFragment$15(LbsGroupProfileRightTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // groupState 4 blocks the bar code view completely; no screen opens.
        if (this.fragment.groupInfo.groupState == 4) {
            Methods.showToast(this.fragment.activity.getResources().getString(R.string.not_lbsgroup_privacy_code), false);
        } else {
            // Passes groupId, groupNumber, groupName and headUrl as they are held in groupInfo
            // when the click happens.
            LbsGroupBarCodeFragment.show(this.fragment.activity, this.fragment.groupInfo.groupId, this.fragment.groupInfo.groupNumber, this.fragment.groupInfo.groupName, this.fragment.groupInfo.headUrl);
        }
    }
}

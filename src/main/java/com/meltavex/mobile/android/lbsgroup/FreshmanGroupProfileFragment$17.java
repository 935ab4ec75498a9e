/*
 * Opens the group's bar code screen, unless the group is in state 4, where only a toast is shown.
 */
package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.android.R;
import android.view.View;

import com.meltavex.mobile.android.utils.Methods;

class FreshmanGroupProfileFragment$17 implements View.OnClickListener {
    private FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$17(FreshmanGroupProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    	// State 4 is treated as closed: no screen opens.
    	if (fragment.groupInfo.state == 4) {
            Methods.showToast(fragment.hostActivity.getResources().getString(R.string.freshman_group_closed_chat), false);
        } else {
            // Passes id, number, name and head URL from groupInfo, and uses getHostActivity()
            // rather than the hostActivity field.
            LbsGroupBarCodeFragment.launch(fragment.getHostActivity(), fragment.groupInfo.groupId,
                    fragment.groupInfo.groupNumber, fragment.groupInfo.groupName, fragment.groupInfo.headUrl);
        }
    }
}

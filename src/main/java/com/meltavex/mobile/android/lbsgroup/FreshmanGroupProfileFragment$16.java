/*
 * Click listener that opens the location merge activity with the group's address, name,
 * coordinates and head image URL from groupInfo.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.view.View;

import com.meltavex.mobile.android.lbsgroup.profile.LbsGroupLocationMergeActivity;
import com.meltavex.mobile.android.ui.base.BaseActivity;

class FreshmanGroupProfileFragment$16 implements View.OnClickListener {
    private FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$16(FreshmanGroupProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    	// The first argument is 0; hostActivity must be a BaseActivity or the cast throws
    	// ClassCastException.
    	LbsGroupLocationMergeActivity.launch(0, (BaseActivity)fragment.hostActivity,
                fragment.groupInfo.address, fragment.groupInfo.groupName, fragment.groupInfo.latitude,
                fragment.groupInfo.longitude, fragment.groupInfo.headUrl);
    }
}

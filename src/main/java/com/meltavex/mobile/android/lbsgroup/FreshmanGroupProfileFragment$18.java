/*
 * Opens the member list for the group with the current userRole.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.view.View;

class FreshmanGroupProfileFragment$18 implements View.OnClickListener {
    private FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$18(FreshmanGroupProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    	// Only role 0 marks the profile for refresh here; other roles rely on $11 setting the flag
    	// after deletions.
    	if (fragment.userRole == 0) {
    		fragment.needRefresh = true;
    	}
    	FreshmanGroupMembersFragment.start(fragment.hostActivity, fragment.groupInfo.groupId, fragment.userRole);
    }
}

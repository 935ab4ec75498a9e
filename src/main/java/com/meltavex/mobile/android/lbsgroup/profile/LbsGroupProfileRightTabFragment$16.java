/*
 * Opens the group's member list on click; for userRole 0 it first marks the list as visited on the
 * fragment.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.view.View;

import com.meltavex.mobile.android.lbsgroup.FreshmanGroupMembersFragment;

class LbsGroupProfileRightTabFragment$16 implements View.OnClickListener {
    private LbsGroupProfileRightTabFragment fragment;

     LbsGroupProfileRightTabFragment$16(LbsGroupProfileRightTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Only role 0 records the visit; other roles open the list without touching that flag.
        if (this.fragment.userRole == 0) {
            LbsGroupProfileRightTabFragment.setMemberListVisited(this.fragment, true);
        }
        // userRole is passed on, so the member screen receives the same role value.
        FreshmanGroupMembersFragment.show(this.fragment.activity, this.fragment.groupInfo.groupId, this.fragment.userRole);
    }
}

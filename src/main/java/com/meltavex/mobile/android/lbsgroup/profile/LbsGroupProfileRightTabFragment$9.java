/*
 * Reacts to deleted members. It lowers the fragment's memberCount by one and then calls
 * access$4100 with true.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import com.meltavex.mobile.android.lbsgroup.FreshmanGroupMembersFragment$OnMemberDeleteListener;

class LbsGroupProfileRightTabFragment$9 implements FreshmanGroupMembersFragment$OnMemberDeleteListener {
    private LbsGroupProfileRightTabFragment fragment;

    LbsGroupProfileRightTabFragment$9(LbsGroupProfileRightTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMembersDeleted() {
        // Each callback lowers the count by exactly one, for example from 20 to 19.
        this.fragment.memberCount--;
        LbsGroupProfileRightTabFragment.access$4100(this.fragment, true);
    }
}

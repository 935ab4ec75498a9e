/*
 * Keeps the profile's member count in step when members are removed from the member list, and
 * marks the profile for refresh.
 */
package com.meltavex.mobile.android.lbsgroup;

class FreshmanGroupProfileFragment$11 implements FreshmanGroupMembersFragment$OnMemberDeleteListener {
    private FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$11(FreshmanGroupProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMembersDeleted() {
		FreshmanGroupProfileFragment fragment = this.fragment;
		// Goes down by exactly one per callback, however many members the list removed.
		fragment.memberCountValue--;
    	fragment.needRefresh = true;
    }
}

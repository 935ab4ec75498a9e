/*
 * Reacts to a successful group assignment. It sets the fragment's userRole to 1, calls
 * access$5900, rebinds the role clicks, and then calls access$3200 with 0 and 5.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

class LbsGroupProfileRightTabFragment$8 implements LbsGroupSettingFragment$OnGroupAssignSuccessListener {
    private LbsGroupProfileRightTabFragment fragment;

    LbsGroupProfileRightTabFragment$8(LbsGroupProfileRightTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGroupAssigned() {
        // The role is changed first, so every call that follows runs with userRole already 1.
        this.fragment.userRole = 1;
        LbsGroupProfileRightTabFragment.access$5900(this.fragment);
        this.fragment.bindRoleClicks();
        LbsGroupProfileRightTabFragment.access$3200(this.fragment, 0, 5);
    }
}

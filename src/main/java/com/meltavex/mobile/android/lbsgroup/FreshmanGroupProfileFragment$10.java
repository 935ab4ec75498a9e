/*
 * Listener run after a group assignment succeeds: it sets userRole to 1, saves the local room,
 * redraws the views and loads page data again.
 */
package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.android.lbsgroup.profile.LbsGroupSettingFragment$OnGroupAssignSuccessListener;

class FreshmanGroupProfileFragment$10 implements LbsGroupSettingFragment$OnGroupAssignSuccessListener {
    private FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$10(FreshmanGroupProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGroupAssigned() {
        // Set first so the three calls below all run with the new role.
        fragment.userRole = 1;
        fragment.saveLocalRoom();
        fragment.refreshViews();
        fragment.loadPage(0, 5);
    }
}

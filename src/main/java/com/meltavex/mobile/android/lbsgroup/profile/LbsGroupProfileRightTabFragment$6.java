/*
 * Applies an edited group name. It stores the name in the fragment's groupInfo and shows it in the
 * name view. For group type 1 only, it also records a statistics event with code "2".
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import com.meltavex.mobile.android.lbsgroup.manage.FreshmanGroupEditNameFragment$OnGroupNameEditListener;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;

class LbsGroupProfileRightTabFragment$6 implements FreshmanGroupEditNameFragment$OnGroupNameEditListener {
    private LbsGroupProfileRightTabFragment fragment;

    LbsGroupProfileRightTabFragment$6(LbsGroupProfileRightTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onNameEdited(String name) {
        this.fragment.groupInfo.groupName = name;
        this.fragment.groupNameView.setText(name);
        // Other group types only update the model and the view; String.valueOf("2") simply yields
        // "2".
        if (this.fragment.groupType == 1) {
            StatisticsManager.newgroupStatistics(1, String.valueOf("2"));
        }
    }
}

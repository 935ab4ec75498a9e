/*
 * Applies an edited group description. It writes the text to the fragment's groupInfo and its
 * description view. When groupType is 1, it also records a statistics event with code "3".
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import com.meltavex.mobile.android.lbsgroup.manage.FreshmanGroupEditIntroduceFragment$OnGroupIntroduceEditListener;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;

class LbsGroupProfileRightTabFragment$7 implements FreshmanGroupEditIntroduceFragment$OnGroupIntroduceEditListener {
    private LbsGroupProfileRightTabFragment fragment;

    LbsGroupProfileRightTabFragment$7(LbsGroupProfileRightTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDescriptionChanged(String description) {
        // The model field is set before the view, so both hold the same text after the call.
        this.fragment.groupInfo.description = description;
        this.fragment.descriptionView.setText(description);
        // Only type 1 logs; any other groupType skips the statistics call.
        if (this.fragment.groupType == 1) {
            StatisticsManager.newgroupStatistics(1, String.valueOf("3"));
        }
    }
}

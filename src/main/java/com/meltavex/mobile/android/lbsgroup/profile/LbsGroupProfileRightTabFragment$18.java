/*
 * Starts an upload for the group through the host activity, then logs a statistics event chosen by
 * groupType.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.view.View;

import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.base.BaseActivity;

class LbsGroupProfileRightTabFragment$18 implements View.OnClickListener {
    private LbsGroupProfileRightTabFragment fragment;

     LbsGroupProfileRightTabFragment$18(LbsGroupProfileRightTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The upload runs only when the host is a BaseActivity; otherwise it is skipped, but
        // statistics are still logged.
        if (this.fragment.getHostActivity() instanceof BaseActivity) {
            ((BaseActivity) this.fragment.getHostActivity()).startUpload(13, "", this.fragment.groupInfo.groupId);
        }
        // groupType 0 and 1 log through different statistics calls; any other value logs nothing.
        if (this.fragment.groupType == 0) {
            StatisticsManager.groupprofileStatistics(1, String.valueOf("1"));
        } else if (this.fragment.groupType == 1) {
            StatisticsManager.newgroupStatistics(1, String.valueOf("1"));
        }
    }
}

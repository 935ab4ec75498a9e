/*
 * Starts an upload of type 13 for this group through the host BaseActivity, then logs a statistic
 * whose kind depends on where the profile was opened from.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.view.View;

import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.base.BaseActivity;

class FreshmanGroupProfileFragment$20 implements View.OnClickListener {
    private FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$20(FreshmanGroupProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    	// A host that is not a BaseActivity skips the upload silently, but the statistics below
    	// still run.
    	if (fragment.getHostActivity() instanceof BaseActivity) {
            ((BaseActivity) fragment.getHostActivity()).startUpload(13, "", fragment.groupInfo.groupId);
        }
        // loadFrom 0 logs a group-profile event and 1 a new-group event, both with code "1"; any
        // other value logs nothing.
        if (fragment.loadFrom == 0) {
            StatisticsManager.groupprofileStatistics(1, String.valueOf("1"));
        }
        if (fragment.loadFrom == 1) {
            StatisticsManager.newgroupStatistics(1, String.valueOf("1"));
        }
    }
}

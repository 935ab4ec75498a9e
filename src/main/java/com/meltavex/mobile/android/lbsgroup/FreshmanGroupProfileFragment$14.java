/*
 * Opens the group creator's profile when the creator is known, picking the show overload that fits
 * the type of host activity, and then logs a group-profile statistic.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.view.View;

import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

class FreshmanGroupProfileFragment$14 implements View.OnClickListener {
    private FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$14(FreshmanGroupProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    	// A creatorId of -1 or a null ownerName means the creator is unknown, so the click does
    	// nothing and logs nothing.
    	if (fragment.groupInfo.creatorId != -1 && fragment.groupInfo.ownerName != null) {
            // A host that is neither DesktopActivity nor TerminalIndependenceActivity opens no
            // profile, but the statistic below is still logged.
            if (fragment.hostActivity instanceof DesktopActivity) {
                ProfileContentFragment.show((DesktopActivity)fragment.hostActivity, fragment.groupInfo.creatorId, fragment.groupInfo.ownerName);
            } else if (fragment.hostActivity instanceof TerminalIndependenceActivity) {
                ProfileContentFragment.show((TerminalIndependenceActivity)fragment.hostActivity, fragment.groupInfo.creatorId, fragment.groupInfo.ownerName);
            }
            StatisticsManager.groupprofileStatistics(1, String.valueOf("2"));
        }
    }
}

/*
 * Opens the group owner's profile page on click, using the showProfile overload that matches the
 * host activity's type, and then logs a statistics event. The owner must be known: ownerId must
 * not be -1 and ownerName must not be null.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.view.View;

import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivityTwo;

class LbsGroupProfileRightTabFragment$12 implements View.OnClickListener {
    private LbsGroupProfileRightTabFragment fragment;

     LbsGroupProfileRightTabFragment$12(LbsGroupProfileRightTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Both checks must pass; with ownerId -1 or a null ownerName the click does nothing, not
        // even the statistics call.
        if (this.fragment.groupInfo.ownerId != -1 && this.fragment.groupInfo.ownerName != null) {
            // The casts select among the showProfile overloads. If the activity is none of the
            // three types, no profile opens, but the statistics event below is still recorded.
            if (this.fragment.activity instanceof DesktopActivity) {
                ProfileContentFragment.showProfile((DesktopActivity) this.fragment.activity, this.fragment.groupInfo.ownerId, this.fragment.groupInfo.ownerName);
            } else if (this.fragment.activity instanceof TerminalIndependenceActivity) {
                ProfileContentFragment.showProfile((TerminalIndependenceActivity) this.fragment.activity, this.fragment.groupInfo.ownerId, this.fragment.groupInfo.ownerName);
            } else if (this.fragment.activity instanceof TerminalIndependenceActivityTwo) {
                ProfileContentFragment.showProfile((TerminalIndependenceActivityTwo) this.fragment.activity, this.fragment.groupInfo.ownerId, this.fragment.groupInfo.ownerName);
            }
            // Logged once for each click that passes the owner check, whichever branch above ran.
            StatisticsManager.groupprofileStatistics(1, String.valueOf("2"));
        }
    }
}

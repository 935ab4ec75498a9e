/*
 * Shows the group's head image full screen, picking a small and a large URL from groupInfo, then
 * logs a group-profile statistic.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.view.View;

import com.meltavex.mobile.android.chat.ChatImageViewActivity;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;

class FreshmanGroupProfileFragment$24 implements View.OnClickListener {
    private FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$24(FreshmanGroupProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    	// With bigHeadUrl set, a null or empty headUrl is replaced by bigHeadUrl, so both
    	// arguments are the large image; otherwise headUrl and bigHeadUrl go in that order.
    	if (fragment.groupInfo.bigHeadUrl != null) {
            if (fragment.groupInfo.headUrl == null || fragment.groupInfo.headUrl.length() == 0) {
            	ChatImageViewActivity.show(fragment.hostActivity, fragment.groupInfo.bigHeadUrl, fragment.groupInfo.bigHeadUrl);
            } else {
            	ChatImageViewActivity.show(fragment.hostActivity, fragment.groupInfo.headUrl, fragment.groupInfo.bigHeadUrl);
            }
        } else {
        	// Without bigHeadUrl, headUrl is passed twice, even when it is null or empty.
        	ChatImageViewActivity.show(fragment.hostActivity, fragment.groupInfo.headUrl, fragment.groupInfo.headUrl);
        }
        // Logged on every click, whatever the value of loadFrom.
        StatisticsManager.groupprofileStatistics(1, String.valueOf("1"));
    }
}

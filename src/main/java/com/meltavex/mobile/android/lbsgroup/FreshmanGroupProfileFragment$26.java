/*
 * Shows the group's head image full screen with a small and a large URL chosen from groupInfo,
 * then logs a group-profile statistic with code "1".
 */
package com.meltavex.mobile.android.lbsgroup;

import android.view.View;

import com.meltavex.mobile.android.chat.ChatImageViewActivity;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;

class FreshmanGroupProfileFragment$26 implements View.OnClickListener {
    private FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$26(FreshmanGroupProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    	// If bigHeadUrl exists but headUrl is null or empty, the large URL fills both arguments;
    	// otherwise headUrl comes first and bigHeadUrl second.
    	if (fragment.groupInfo.bigHeadUrl != null) {
            if (fragment.groupInfo.headUrl == null || fragment.groupInfo.headUrl.length() == 0) {
            	ChatImageViewActivity.show(fragment.hostActivity, fragment.groupInfo.bigHeadUrl, fragment.groupInfo.bigHeadUrl);
            } else {
            	ChatImageViewActivity.show(fragment.hostActivity, fragment.groupInfo.headUrl, fragment.groupInfo.bigHeadUrl);
            }
        } else {
        	// With no bigHeadUrl, headUrl is used for both, even when it is null or empty.
        	ChatImageViewActivity.show(fragment.hostActivity, fragment.groupInfo.headUrl, fragment.groupInfo.headUrl);
        }
        // Runs after every open, whatever loadFrom is.
        StatisticsManager.groupprofileStatistics(1, String.valueOf("1"));
    }
}

/*
 * Shows the group's head image in the image viewer on click, picking the URL pair from headUrl and
 * largeHeadUrl, then logs a statistics event.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.view.View;

import com.meltavex.mobile.android.chat.ChatImageViewActivity;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;

class LbsGroupProfileRightTabFragment$24 implements View.OnClickListener {
    private LbsGroupProfileRightTabFragment fragment;

     LbsGroupProfileRightTabFragment$24(LbsGroupProfileRightTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.groupInfo.largeHeadUrl != null) {
            // A large URL with a null or empty small URL makes the viewer use the large URL for
            // both arguments.
            if (this.fragment.groupInfo.headUrl == null || this.fragment.groupInfo.headUrl.length() == 0) {
                ChatImageViewActivity.showImage(this.fragment.activity, this.fragment.groupInfo.largeHeadUrl, this.fragment.groupInfo.largeHeadUrl);
            } else {
                // With both URLs available, headUrl is passed first and largeHeadUrl second.
                ChatImageViewActivity.showImage(this.fragment.activity, this.fragment.groupInfo.headUrl, this.fragment.groupInfo.largeHeadUrl);
            }
        } else {
            // If largeHeadUrl is null, headUrl is used twice, whatever its value.
            ChatImageViewActivity.showImage(this.fragment.activity, this.fragment.groupInfo.headUrl, this.fragment.groupInfo.headUrl);
        }
        // Recorded for every click, regardless of which image branch ran.
        StatisticsManager.groupprofileStatistics(1, String.valueOf("1"));
    }
}

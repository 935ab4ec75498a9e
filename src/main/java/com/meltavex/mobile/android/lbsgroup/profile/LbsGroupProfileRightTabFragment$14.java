/*
 * Opens the group location screen on click, passing 0 first and then the group's name, latitude,
 * longitude, place name and head image URL.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.view.View;

import com.meltavex.mobile.android.ui.base.BaseActivity;

class LbsGroupProfileRightTabFragment$14 implements View.OnClickListener {
    private LbsGroupProfileRightTabFragment fragment;

     LbsGroupProfileRightTabFragment$14(LbsGroupProfileRightTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The host activity is cast to BaseActivity without a check, so this listener assumes that
        // host type.
        LbsGroupLocationMergeActivity.show(0, (BaseActivity) this.fragment.activity, this.fragment.groupInfo.groupName, this.fragment.groupInfo.latitude, this.fragment.groupInfo.longitude, this.fragment.groupInfo.poiName, this.fragment.groupInfo.headUrl);
    }
}

/*
 * Opens the group name edit screen, passing the group ID and the current name and description in a
 * Bundle.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.os.Bundle;
import android.view.View;

import com.meltavex.mobile.android.lbsgroup.manage.FreshmanGroupEditNameFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

class LbsGroupProfileRightTabFragment$19 implements View.OnClickListener {
    private LbsGroupProfileRightTabFragment fragment;

     LbsGroupProfileRightTabFragment$19(LbsGroupProfileRightTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", this.fragment.groupInfo.groupId);
        // Name and description come from the views, not from groupInfo, so the editor starts from
        // the text currently on screen.
        bundle.putString("group_name", this.fragment.groupNameView.getText().toString());
        bundle.putString("group_description", this.fragment.descriptionView.getText().toString());
        // Uses the same startFragment arguments as the introduction edit handler in
        // LbsGroupProfileRightTabFragment$21.
        TerminalIndependenceActivity.startFragment(this.fragment.activity, FreshmanGroupEditNameFragment.class, bundle, true, false, -1);
    }
}

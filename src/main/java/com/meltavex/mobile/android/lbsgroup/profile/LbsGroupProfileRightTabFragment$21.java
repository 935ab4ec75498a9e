/*
 * Opens the introduction edit screen with the group ID and the name and description currently
 * shown, in the same Bundle layout that LbsGroupProfileRightTabFragment$19 builds.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.os.Bundle;
import android.view.View;

import com.meltavex.mobile.android.lbsgroup.manage.FreshmanGroupEditIntroduceFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

class LbsGroupProfileRightTabFragment$21 implements View.OnClickListener {
    private LbsGroupProfileRightTabFragment fragment;

     LbsGroupProfileRightTabFragment$21(LbsGroupProfileRightTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", this.fragment.groupInfo.groupId);
        // Text comes from the views rather than groupInfo, so whatever is on screen carries over
        // to the editor.
        bundle.putString("group_name", this.fragment.groupNameView.getText().toString());
        bundle.putString("group_description", this.fragment.descriptionView.getText().toString());
        // Opens with the same startFragment flags as the name edit screen.
        TerminalIndependenceActivity.startFragment(this.fragment.activity, FreshmanGroupEditIntroduceFragment.class, bundle, true, false, -1);
    }
}

/*
 * Click listener for the join action that branches on groupTypeValue. Type 0 shows the progress
 * bar and calls loadBySource. Type 1 and every other value open JoinGroupReasonFragment with the
 * group id under "group_id".
 */
package com.meltavex.mobile.android.lbsgroup;

import android.os.Bundle;
import android.view.View;

import com.meltavex.mobile.android.lbsgroup.profile.JoinGroupReasonFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

class FreshmanGroupProfileFragment$34 implements View.OnClickListener {
    private FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$34(FreshmanGroupProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The type 1 branch and the final else build the same bundle, so any value other than 0
        // leads to the reason screen.
        if (this.fragment.groupTypeValue == 1) {
            Bundle args = new Bundle();
            args.putLong("group_id", fragment.groupInfo.groupId);
            TerminalIndependenceActivity.startFragmentWithMapAndBundle(this.fragment.hostActivity, JoinGroupReasonFragment.class, null, args, true, false, -1);
        } else if (this.fragment.groupTypeValue == 0) {
            fragment.showProgressBar();
            fragment.loadBySource();
        } else {
            Bundle reasonInfo = new Bundle();
            reasonInfo.putLong("group_id", fragment.groupInfo.groupId);
            TerminalIndependenceActivity.startFragmentWithMapAndBundle(this.fragment.hostActivity, JoinGroupReasonFragment.class, null, reasonInfo, true, false, -1);
        }
    }
}

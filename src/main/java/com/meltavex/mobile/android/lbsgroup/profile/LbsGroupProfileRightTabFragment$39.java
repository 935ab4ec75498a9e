/*
 * Click handler for joining a group, branching on groupType. Type 1 opens the join-reason screen
 * with the group id, adds comeType 1 when that applies, and registers a callback first. Type 0
 * shows progress and joins directly. Any other type opens the reason screen with only the group id
 * and no callback.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.os.Bundle;
import android.view.View;

import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

class LbsGroupProfileRightTabFragment$39 implements View.OnClickListener {
    final LbsGroupProfileRightTabFragment fragment;

    LbsGroupProfileRightTabFragment$39(LbsGroupProfileRightTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        if (this.fragment.groupType == 1) {
            bundle = new Bundle();
            bundle.putLong("group_id", this.fragment.groupInfo.groupId);
            if (this.fragment.comeType == 1) {
                bundle.putInt("comeType", 1);
            }
            // Registered before startFragmentWithBundle, so the callback is in place when the
            // reason screen starts.
            JoinGroupReasonFragment.setAfterSendListener(new LbsGroupProfileRightTabFragment$39$1(this));
            TerminalIndependenceActivity.startFragmentWithBundle(this.fragment.activity, JoinGroupReasonFragment.class, bundle, true, false, -1);
            return;
        }
        if (this.fragment.groupType == 0) {
            // Progress is shown first, and the join response handlers hide it again.
            LbsGroupProfileRightTabFragment.setProgressVisible(this.fragment, true);
            LbsGroupProfileRightTabFragment.joinGroup(this.fragment);
            return;
        }
        bundle = new Bundle();
        bundle.putLong("group_id", this.fragment.groupInfo.groupId);
        TerminalIndependenceActivity.startFragmentWithBundle(this.fragment.activity, JoinGroupReasonFragment.class, bundle, true, false, -1);
    }
}

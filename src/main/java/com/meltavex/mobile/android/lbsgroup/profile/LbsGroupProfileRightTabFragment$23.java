/*
 * Opens the recent sessions list so the user can choose where to share the group's card, unless
 * groupState is 4, which shows a toast instead. Group fields go under the same GroupInfoTag keys
 * that LbsGroupProfileRightTabFragment$2 reads from its broadcast intent.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import com.meltavex.mobile.android.R;
import android.os.Bundle;
import android.view.View;

import com.meltavex.mobile.android.chat.RecentSessionContentFragment;
import com.meltavex.mobile.android.lbsgroup.model.GroupInfoTag;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;

class LbsGroupProfileRightTabFragment$23 implements View.OnClickListener {
    private LbsGroupProfileRightTabFragment fragment;

     LbsGroupProfileRightTabFragment$23(LbsGroupProfileRightTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // groupState 4 blocks sharing; only the toast appears.
        if (this.fragment.groupInfo.groupState == 4)
            Methods.showToast(this.fragment.activity.getResources().getString(R.string.freshman_group_closed_share), false);
        else {
            Bundle bundle = new Bundle();
            // action_type 6, the source_filter string and type 7 are passed unchanged for
            // RecentSessionContentFragment to interpret.
            bundle.putInt("action_type", 6);
            bundle.putString("source_filter", "recommend_group_card_action");
            bundle.putInt("type", 7);
            bundle.putLong(GroupInfoTag.GROUP_ID, this.fragment.groupInfo.groupId);
            // Name and description are taken from the views, while headUrl is taken from
            // groupInfo.
            bundle.putString(GroupInfoTag.GROUP_NAME, this.fragment.groupNameView.getText().toString());
            bundle.putString(GroupInfoTag.GROUP_HEAD_URL, this.fragment.groupInfo.headUrl);
            bundle.putString(GroupInfoTag.GROUP_DESCRIPTION, this.fragment.descriptionView.getText().toString());
            // Unlike the edit and invite screens, the fourth startFragment argument here is true.
            TerminalIndependenceActivity.startFragment(this.fragment.activity, RecentSessionContentFragment.class, bundle, true, true, -1);
        }
    }
}

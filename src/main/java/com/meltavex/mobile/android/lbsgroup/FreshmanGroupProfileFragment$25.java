/*
 * Shares the group as a card through the recent-session picker, unless the group is in state 4,
 * where only a toast is shown.
 */
package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.android.R;
import android.os.Bundle;
import android.view.View;

import com.meltavex.mobile.android.chat.RecentSessionContentFragment;
import com.meltavex.mobile.android.lbsgroup.model.GroupInfoTag;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;

class FreshmanGroupProfileFragment$25 implements View.OnClickListener {
    private FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$25(FreshmanGroupProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    	if (fragment.groupInfo.state == 4) {
            Methods.showToast(fragment.hostActivity.getResources().getString(R.string.freshman_group_closed_share), false);
        } else {
            // action_type 6, type 7 and the source_filter string are fixed values passed through
            // to RecentSessionContentFragment.
            Bundle bundle = new Bundle();
            bundle.putInt("action_type", 6);
            bundle.putString("source_filter", "recommend_group_card_action");
            bundle.putInt("type", 7);
            bundle.putLong(GroupInfoTag.KEY_GROUP_ID, fragment.groupInfo.groupId);
            // Name and description come from the on-screen views, while the id and head URL come
            // from groupInfo; the GroupInfoTag constants name each key.
            bundle.putString(GroupInfoTag.KEY_GROUP_NAME, fragment.groupNameText.getText().toString());
            bundle.putString(GroupInfoTag.KEY_GROUP_HEAD_URL, fragment.groupInfo.headUrl);
            bundle.putString(GroupInfoTag.KEY_GROUP_DESCRIPTION, fragment.descText.getText().toString());
            // Unlike the editors, the fourth flag here is true; no statistic is logged for
            // sharing.
            TerminalIndependenceActivity.startFragmentWithBundle(fragment.hostActivity,
                    RecentSessionContentFragment.class, bundle, true, true, -1);
        }
    }
}

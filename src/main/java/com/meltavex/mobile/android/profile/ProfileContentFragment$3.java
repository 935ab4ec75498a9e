/*
 * Click listener for joining a group. It reads fragment.pageGroupInfo and sets Variables.shareUrl
 * to "from_page_group". For groups of type 2 it either opens the group chat or starts
 * JoinGroupReasonFragment with the group id. Any other type only shows a toast.
 */
package com.meltavex.mobile.android.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.chat.ChatAction;
import com.meltavex.mobile.android.chat.ChatContentFragment;
import com.meltavex.mobile.android.lbsgroup.profile.JoinGroupReasonFragment;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Variables;

/**
 * 加入某个群组的点击事件
 */
class ProfileContentFragment$3 implements View.OnClickListener {

	/**
	 * Opens a chat or a join request for the group in fragment.pageGroupInfo.
	 */
	private ProfileContentFragment fragment;

	/**
	 * pageGroupInfo and isFriendFlag are read from the fragment at click time, not copied here.
	 */
	ProfileContentFragment$3(ProfileContentFragment profileContentFragment) {
		this.fragment = profileContentFragment;
	}

	@Override
	public void onClick(View v) {
		// With no group info loaded the click does nothing and shareUrl is left unchanged.
		if (fragment.pageGroupInfo != null) {

			// Overwrites the global share source before navigating; the earlier value is read into
			// fromShareURL and not used afterwards.
			String fromShareURL = Variables.shareUrl;
			// shareUrl is set before the type check, so even the toast path leaves it as
			// "from_page_group".
			Variables.shareUrl = "from_page_group";

			// 不对除了普通群以外的群做操作
			if (fragment.pageGroupInfo.getLong("group_type") == 2) {
				// Members, or viewers with isFriendFlag set, go straight into the group chat;
				// everyone else is sent to the join-reason screen.
				if (fragment.pageGroupInfo.getLong("has_already_joined") == 1
						|| fragment.isFriendFlag) {
					// The fragment is passed along with the activity; the group id and name both
					// come from pageGroupInfo.
					ChatContentFragment
							.startChatInFragment(
									fragment.activity,
									fragment.pageGroupInfo.getLong("group_id"),
									fragment.pageGroupInfo.getString("group_name"),
									MessageSource.GROUP, ChatAction.GROUP_CHAT, fragment);
				} else {
					// The join screen gets only the group id, opened through
					// TerminalIndependenceActivity.
					Bundle bundle = new Bundle();
					bundle.putLong("group_id", fragment.pageGroupInfo.getLong("group_id"));
					TerminalIndependenceActivity.startFragmentWithBundle(
							fragment.activity, JoinGroupReasonFragment.class,
							bundle, true, false, -1);
				}
			} else {
				// Every group_type other than 2 ends here with a short toast and no navigation.
				Toast.makeText(fragment.activity,
						R.string.lbsgroup_toast_joingroup_not_normalgrup,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}

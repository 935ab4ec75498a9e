/*
 * Click listener that opens AllFriendsContentFragment for the profile's user through
 * DesktopActivity, passing a type of 0 and the user's id.
 */
package com.meltavex.mobile.android.profile;

import android.os.Bundle;
import android.view.View;

import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.friends.AllFriendsContentFragment;

/**
 * 点击了好友数量的监听器
 */
class ProfileContentFragment$23 implements View.OnClickListener {

	/**
	 * Click handler that opens the friend list of the profile's user.
	 */
	private ProfileContentFragment fragment;

	/**
	 * The uid is read from the fragment at click time, so a profile shown after construction is
	 * picked up.
	 */
	ProfileContentFragment$23(ProfileContentFragment profileContentFragment) {
		this.fragment = profileContentFragment;
	}

	@Override
	public void onClick(View v) {

		Bundle bundle = new Bundle();
		// The target fragment reads "type" and "userId"; 0 is passed as the type here.
		bundle.putInt("type", 0);
		// The id goes under the key "userId", whereas the visitor click listener passes its id
		// under "uid".
		bundle.putLong("userId", fragment.profileModel.uid);
		// Only a DesktopActivity host can open the fragment; otherwise the click is ignored.
		if (fragment.activity instanceof DesktopActivity) {
			((DesktopActivity) fragment.activity).openFragmentWithArgs(
					AllFriendsContentFragment.class, bundle, null);
		}
	}

}

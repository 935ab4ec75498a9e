/*
 * Click listener that passes the shown user's uid to DesktopActivity, which opens
 * ProfileVisitorFragment.
 */
package com.meltavex.mobile.android.profile;

import android.os.Bundle;
import android.view.View;

import com.meltavex.mobile.android.desktop.DesktopActivity;

/**
 * 点击了访问量的监听器
 */
class ProfileContentFragment$22 implements View.OnClickListener {

	/**
	 * Click handler that opens the visitor list for the user currently shown in the fragment.
	 */
	private ProfileContentFragment fragment;

	/**
	 * Holds the fragment rather than a copy of the uid, so the uid read is the one current at
	 * click time.
	 */
	ProfileContentFragment$22(ProfileContentFragment profileContentFragment) {
		this.fragment = profileContentFragment;
	}

	@Override
	public void onClick(View v) {

		Bundle bundle = new Bundle();
		// profileModel must be set before any click, because its uid is read here with no null
		// check.
		bundle.putLong("uid", fragment.profileModel.uid);
		// Navigation needs DesktopActivity's fragment stack; any other host activity makes the
		// click do nothing.
		if (fragment.activity instanceof DesktopActivity) {
			((DesktopActivity) fragment.activity).openFragmentWithArgs(
					ProfileVisitorFragment.class, bundle, null);
		}
	}

}

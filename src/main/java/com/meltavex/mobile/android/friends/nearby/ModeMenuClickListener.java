/*
 * Handles the left-button click of the header that buildHeadMode builds, leaving the screen
 * through the fragment's goBack.
 */
package com.meltavex.mobile.android.friends.nearby;

import android.view.View;

class ModeMenuClickListener implements View.OnClickListener{
	private NearbyUsersFragement fragment;
	public ModeMenuClickListener(final NearbyUsersFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.goBack();
	}
	
}

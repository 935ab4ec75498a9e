/*
 * Handles the left-button click of the header that getFlipperMode builds, leaving the screen
 * through the fragment's goBack.
 */
package com.meltavex.mobile.android.friends.nearby;

import android.view.View;

class HeadMenuClickListener implements View.OnClickListener{
	
	private NearbyUsersFragement fragment;
	
	public HeadMenuClickListener(final NearbyUsersFragement fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(final View v) {
		this.fragment.goBack();
		
	}
}

/*
 * Hides the error message view attached to the list when run; hideErrorTip posts it through
 * runOnUiThread before each request or locate.
 */
package com.meltavex.mobile.android.friends.nearby;

import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;

class HideErrorTipRunnable implements Runnable{
	
	private NearbyUsersFragement fragment;
	
	HideErrorTipRunnable(NearbyUsersFragement fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		ErrorMessageUtils.setVisible(false);
	}
}

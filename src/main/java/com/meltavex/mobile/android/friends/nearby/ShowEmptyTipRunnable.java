/*
 * Shows the default message of the error view attached to the list when run; showEmptyTip posts it
 * when a page leaves users empty.
 */
package com.meltavex.mobile.android.friends.nearby;

import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;

class ShowEmptyTipRunnable implements Runnable{

	private NearbyUsersFragement fragment;
	
	public ShowEmptyTipRunnable(NearbyUsersFragement fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		ErrorMessageUtils.showDefaultMessage(true);
	}
}

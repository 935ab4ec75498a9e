/*
 * Shows the retry error of the error view attached to the list when run; showErrorTip posts it
 * after network failures in locating or loading.
 */
package com.meltavex.mobile.android.friends.nearby;

import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;

class ShowErrorTipRunnable implements Runnable {
	
	private NearbyUsersFragement fragment;
	public ShowErrorTipRunnable(final NearbyUsersFragement fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		ErrorMessageUtils.showRetryError(true);
	}
}

/*
 * Positive-button handler of the clear-location dialog. It clears the stored location, then resets
 * the agreement so the next createContentView adds the footer again, then leaves through
 * backToHost.
 */
package com.meltavex.mobile.android.friends.nearby;

import android.content.DialogInterface;

class ClearLocationClickListener implements DialogInterface.OnClickListener {

private NearbyUsersFragement fragment;
	
	public ClearLocationClickListener(NearbyUsersFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		NearbyUsersFragement.clearNearbyLocation();
		NearbyUsersFragement.setAgreementAccepted(false);
		fragment.backToHost();
	}

}

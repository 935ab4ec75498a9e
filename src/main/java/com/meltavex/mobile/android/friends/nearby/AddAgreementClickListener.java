/*
 * Runs when the user confirms the agreement footer. It stores acceptance, removes the footer from
 * its container and starts a fresh user load. It also restores the header menu and the canLoadMore
 * flag that createContentView turned off.
 */
package com.meltavex.mobile.android.friends.nearby;

import android.view.View;
import android.view.ViewGroup;

class AddAgreementClickListener implements View.OnClickListener{
	private NearbyUsersFragement fragment;
	private ViewGroup container;
	private View agreementView;
	
	public AddAgreementClickListener(NearbyUsersFragement fragment, ViewGroup container, View agreementView) {
		this.fragment = fragment;
		this.container = container;
		this.agreementView = agreementView;
	}
	
	
	@Override
	public void onClick(final View view) {
		NearbyUsersFragement.setAgreementAccepted(true);
		container.removeView(agreementView);
		fragment.loadUsers(true);
		fragment.setFlipperMode(fragment.buildHeadMode(true));
		fragment.canLoadMore = true;
	}
}

/*
 * Show listener for the login screen whose onShow callback performs no action.
 */
package com.meltavex.mobile.android.sso;

class SSO_Login$1 implements SSO_BaseScreen.OnShowListener {

	SSO_Login$1(final SSO_Login login) {
	}

	@Override
	public final void onShow() {
	}

	private SSO_Login login;
}

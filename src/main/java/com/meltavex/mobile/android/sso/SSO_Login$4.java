/*
 * Cancel-button click handler that reports RESULT_CANCELED to the caller and finishes the login
 * activity without returning session data.
 */
package com.meltavex.mobile.android.sso;

import android.app.Activity;
import android.view.View;

class SSO_Login$4 implements View.OnClickListener {

	SSO_Login$4(final SSO_Login login) {
		super();
		this.login = login;
	}

	@Override
	public final void onClick(View v) {
		login.setResult(Activity.RESULT_CANCELED);
		login.finish();
	}

	private SSO_Login login;
}

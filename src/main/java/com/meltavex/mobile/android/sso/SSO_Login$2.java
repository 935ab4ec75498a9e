/*
 * Click listener that cancels sign-in: it sets the activity result to RESULT_CANCELED and closes
 * the login screen.
 */
package com.meltavex.mobile.android.sso;

import android.app.Activity;
import android.view.View;

class SSO_Login$2 implements View.OnClickListener {

	SSO_Login$2(final SSO_Login login) {
		super();
		this.login = login;
	}

	@Override
	public void onClick(View v) {
		login.setResult(Activity.RESULT_CANCELED);
		login.finish();
	}

	private SSO_Login login;
}

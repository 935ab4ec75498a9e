/*
 * Login-button handler: it shows the progress dialog, then sends the SSO login request with the
 * cached title, subtitle and the activity's API credentials. SSO_Login$8 receives the reply and
 * dismisses the dialog afterwards.
 */
package com.meltavex.mobile.android.sso;

import android.view.View;

import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetResponse;

class SSO_Login$5 implements View.OnClickListener {

	SSO_Login$5(final SSO_Login login) {
		super();
		this.login = login;
	}

	@Override
	public final void onClick(View v) {
		if (login.progressDialog != null) {
			// Any exception from show() is swallowed so that the login request is still sent.
			try {
				login.progressDialog.show();
			} catch (Exception e) {
			}
		}
		INetResponse response = new SSO_Login$8(login);

		ServiceProvider.requestSsoLogin(Variables.cachedTitle, Variables.cachedSubtitle,
				login, login.apiKey, login.secretKey, response);
	}

	private SSO_Login login;
}

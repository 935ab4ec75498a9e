/*
 * Cancel listener for the login progress dialog; cancelling the dialog aborts every pending
 * request through the shared HttpProviderWrapper instance.
 */
package com.meltavex.mobile.android.sso;

import android.content.DialogInterface;

import com.meltavex.mobile.net.http.HttpProviderWrapper;

class SSO_Login$3 implements DialogInterface.OnCancelListener {

	SSO_Login$3(final SSO_Login login) {
		super();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		HttpProviderWrapper.getInstance().cancelAllRequests();
	}

	private SSO_Login login;
}

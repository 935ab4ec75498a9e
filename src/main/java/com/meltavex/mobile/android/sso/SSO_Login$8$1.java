/*
 * Runnable posted to the UI thread after a login reply; it dismisses the progress dialog and
 * ignores any exception from dismiss.
 */
package com.meltavex.mobile.android.sso;

class SSO_Login$8$1 implements Runnable {

	SSO_Login$8$1(final SSO_Login$8 response) {
		this.response = response;
	}

	@Override
	public void run() {
		if (response.login.progressDialog != null) {
			try {
				response.login.progressDialog.dismiss();
			} catch (Exception e) {
			}

		}
	}

	private SSO_Login$8 response;
}

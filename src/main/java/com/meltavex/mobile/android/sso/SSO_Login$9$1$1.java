/*
 * UI-thread step that ends the app-info chain: it shows the app details when appInfo is set, with
 * the icon if one decoded, and swaps the loading layout for the content layout.
 */
package com.meltavex.mobile.android.sso;

import android.view.View;

class SSO_Login$9$1$1 implements Runnable {

	SSO_Login$9$1$1(final SSO_Login$9$1 callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		if (callback.response.login.appInfo != null) {
			callback.response.login.showAppInfo(callback.response.login.appInfo,
					callback.response.login.appIcon);

		}
		callback.response.login.loadingLayout.setVisibility(View.GONE);
		callback.response.login.contentLayout.setVisibility(View.VISIBLE);
	}

	private SSO_Login$9$1 callback;
}

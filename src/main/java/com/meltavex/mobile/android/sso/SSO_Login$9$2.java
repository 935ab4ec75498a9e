/*
 * UI-thread failure view for app-info loading: it sets infoFailed so that a rotation restores this
 * state, shows the failure message, stops and hides the spinner and reveals the retry button
 * handled by SSO_Login$6.
 */
package com.meltavex.mobile.android.sso;

import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;

class SSO_Login$9$2 implements Runnable {

	SSO_Login$9$2(final SSO_Login$9 response) {
		this.response = response;
	}

	@Override
	public void run() {
		response.login.infoFailed = true;
		response.login.statusText
				.setText(RenrenApplication.getInstance().getResources().getString(R.string.login_get_info_failed));
		response.login.loadingIcon.clearAnimation();
		response.login.loadingIcon.setVisibility(View.GONE);
		response.login.retryButton.setVisibility(View.VISIBLE);
	}

	private SSO_Login$9 response;
}

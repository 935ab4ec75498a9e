/*
 * Retry-button handler shown after an app-info fetch has failed: it puts the activity back into
 * its loading state and requests the app info again.
 */
package com.meltavex.mobile.android.sso;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;

class SSO_Login$6 implements View.OnClickListener {

	SSO_Login$6(final SSO_Login login) {
		super();
		this.login = login;
	}

	@Override
	public void onClick(View v) {
		// Cleared first so that a rotation during the retry saves the loading state rather than
		// the failure state.
		login.infoFailed = false;
		login.loadingLayout.setVisibility(View.VISIBLE);
		login.contentLayout.setVisibility(View.GONE);
		login.statusText.setText(RenrenApplication.getInstance().getResources().getString(R.string.login_progress_message2));
		login.loadingIcon.setVisibility(View.VISIBLE);
		// A new animation is started because the failure path cleared the spinner's animation;
		// INFINITE keeps it turning until a reply arrives.
		Animation loadingAnimation = AnimationUtils
				.loadAnimation(login, R.anim.loading);
		loadingAnimation.setRepeatCount(Animation.INFINITE);
		login.loadingIcon.startAnimation(loadingAnimation);
		login.retryButton.setVisibility(View.GONE);
		login.fetchAppInfo();

	}

	private SSO_Login login;
}

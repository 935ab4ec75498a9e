/*
 * Gets the account's cookie store in the background through AuthUtil.getCookieStore, then routes
 * the result on the main thread. An IOException shows the auth error dialog. A null store reports
 * an account verify error. An empty store clears the account's cookie flag and shows the general
 * error dialog. Any other store starts the token request.
 */
package com.meltavex.renren_account_manager.activity;

import android.accounts.AccountManager;
import android.os.AsyncTask;

import com.meltavex.renren_account_manager.util.AuthUtil;

import java.io.IOException;

import org.apache.http.client.CookieStore;

class AuthActivity$BuildCookieTask extends
		AsyncTask<Void, Void, CookieStore> {
	private AuthActivity activity;
	/**
	 * Written on the worker thread and read in onPostExecute, so volatile makes the write visible
	 * there. It tells a failure apart from a plain null result.
	 */
	private volatile boolean isExceptionHappened = false;

	AuthActivity$BuildCookieTask(
			AuthActivity authActivity) {
		this.activity = authActivity;
	}

	protected CookieStore doInBackground(
			Void[] params) {
		try {
			CookieStore cookieStore = AuthUtil
					.getCookieStore(this.activity,
							this.activity.account,
							this.activity.apiVersion);
			return cookieStore;
		} catch (IOException e) {
			e.printStackTrace();
			this.isExceptionHappened = true;
		}
		return null;
	}

	protected void onPostExecute(CookieStore cookieStore) {
		if (this.isExceptionHappened) {
			this.activity.showAuthErrorDialog();
			return;
		}
		if (cookieStore == null) {
			this.activity.reportAccountVerifyError();
			return;
		}
		// Clearing the account_can_be_cookie user data comes before the error dialog. A retry from
		// that dialog then starts without the flag.
		if (cookieStore.getCookies().size() == 0) {
			AccountManager.get(this.activity).setUserData(
					this.activity.account,
					"account_can_be_cookie", null);
			this.activity.showErrorDialog();
			return;
		}
		this.activity.startAuthTokenTask(cookieStore);
	}
}

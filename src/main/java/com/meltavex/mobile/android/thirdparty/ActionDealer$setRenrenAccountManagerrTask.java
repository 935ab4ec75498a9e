/*
 * Runs one background job that hands the cached title and subtitle to ActionDealer's shared
 * accountManager.
 */
package com.meltavex.mobile.android.thirdparty;

import android.os.AsyncTask;

import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.renren_account_manager.sdk.RenrenAccountManager;

class ActionDealer$setRenrenAccountManagerrTask extends AsyncTask {
	
	@Override
	protected Object doInBackground(Object... params) {
		ActionDealer.accountManager.setDefaultAccount2(new RenrenAccountManager.AccountInfo(Variables.cachedTitle, Variables.cachedSubtitle));
		return null;
	}

	/**
	 * Nothing follows the update on the UI thread, and the result is always null.
	 */
	@Override
	protected void onPostExecute(Object result) {
		
	}
}

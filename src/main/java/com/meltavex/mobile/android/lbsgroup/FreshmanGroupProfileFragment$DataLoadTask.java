package com.meltavex.mobile.android.lbsgroup;

import android.content.Context;
import android.os.AsyncTask;

import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.utils.Methods;

class FreshmanGroupProfileFragment$DataLoadTask extends AsyncTask {
	final FreshmanGroupProfileFragment fragment;

	FreshmanGroupProfileFragment$DataLoadTask(FreshmanGroupProfileFragment freshmanGroupProfileFragment) {
		super();
		this.fragment = freshmanGroupProfileFragment;
	}

	/**
	 * Only request type 3 gets UI handling here; type 4 finishes silently.
	 */
	@Override
	protected void onPostExecute(Object obj) {
		Void voidR = (Void) obj;
		if (!this.isCancelled()) {
			if (this.fragment.isActive) {
				switch (this.fragment.requestType) {
				case 3:
					// With no error and null profileData, the user sees a network error only when
					// offline.
					if (!this.fragment.loadFailed) {
						if (this.fragment.profileData == null) {
							if (!Methods.checkNetwork((Context) this.fragment.hostActivity, true)) {
								this.fragment.runOnUiThread(new FreshmanGroupProfileFragment$DataLoadTask$1(this));
								ErrorMessageUtils.showErrorMessage(true, 9);
							}
							break;
						}
						FreshmanGroupProfileFragment.access$900(this.fragment);
						FreshmanGroupProfileFragment.access$1000(this.fragment);
						break;
					}
					// On a failed load, the network error is shown only when the device is
					// offline.
					if (!Methods.checkNetwork((Context) this.fragment.hostActivity, true)) {
						ErrorMessageUtils.showErrorMessage(true, 9);
					}
					break;
				}
			}
			this.cancel(true);
			super.onPostExecute(voidR);
		}
	}

	@Override
	protected Object doInBackground(Object[] objArr) {
		return loadData((Integer[]) objArr);
	}

	/**
	 * Exceptions in either load switch the fragment to its failed state instead of crashing the
	 * background thread.
	 */
	private Void loadData(Integer... numArr) {
		Void voidR = null;
		if (!isCancelled() && this.fragment.isActive) {
			// Only the first argument selects the request; an empty array throws.
			switch (numArr[0]) {
			case 3:
				try {
					FreshmanGroupProfileFragment.access$1400(this.fragment);
				} catch (Exception ex) {
					FreshmanGroupProfileFragment.access$4700(this.fragment, true);
				}
				break;
			case 4:
				try {
					FreshmanGroupProfileFragment.access$1500(this.fragment);
				} catch (Exception ex) {
					FreshmanGroupProfileFragment.access$4700(this.fragment, true);
				}
				break;
			}
		}
		return voidR;
	}
}

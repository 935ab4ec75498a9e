/*
 * Loads the fragment's local room (code 3) or saves it (code 4) on a background thread, chosen by
 * the first Integer argument. Any exception sets fragment.loadFailed. onPostExecute reads that
 * flag and localRoom on the UI thread. For load type 3, if a room is present it refreshes the data
 * and reloads the group detail. Otherwise it shows error 9 when the network check fails.
 */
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

	@Override
	protected void onPostExecute(Object obj) {
		Void voidR = (Void) obj;
		if (!this.isCancelled()) {
			if (this.fragment.viewActive) {
				switch (this.fragment.loadType) {
				case 3:
					if (!this.fragment.loadFailed) {
						// With no local room and no network, the progress bar is dismissed on the
						// UI thread and error 9 is shown; with a network present, nothing else
						// happens.
						if (this.fragment.localRoom == null) {
							if (!Methods.checkNetwork((Context) this.fragment.hostActivity, true)) {
								this.fragment.runOnUiThread(new FreshmanGroupProfileFragment$DataLoadTask$1(this));
								ErrorMessageUtils.showErrorMessage(true, 9);
							}
							break;
						}
						this.fragment.postDataRefresh();
						this.fragment.reloadGroupDetail();
						break;
					}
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

	private Void loadData(Integer... numArr) {
		Void voidR = null;
		if (!isCancelled() && this.fragment.viewActive) {
			// Any value other than 3 or 4 does no work, and the result is always null.
			switch (numArr[0]) {
			case 3:
				try {
					this.fragment.loadLocalRoom();
				} catch (Exception ex) {
					this.fragment.loadFailed = true;
				}
				break;
			case 4:
				try {
					this.fragment.saveLocalRoom();
				} catch (Exception ex) {
					this.fragment.loadFailed = true;
				}
				break;
			}
		}
		return voidR;
	}
}

/*
 * Handler that drives the save progress UI by message code. Code 0 starts a save: it sets
 * isSaving, hides the menu and shows the bar at 0 of 100. Code 1 moves the bar to arg1. Code 2
 * shows a success toast and hides the layout after a delay. Code 3 reports failure, and code 4
 * reports an earlier save. Codes 2, 3 and 4 each clear isSaving.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.R;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;

class PhotoNew$42 extends Handler {
	final PhotoNew photoNew;

	PhotoNew$42(PhotoNew photoNew) {
		this.photoNew = photoNew;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.photoNew.isSaving = true;
			this.photoNew.setMenuVisible(false);
			this.photoNew.progressLayout.setVisibility(View.VISIBLE);
			// With a max of 100, arg1 in case 1 works as a percentage; for example, arg1 = 40
			// fills 40 of 100.
			this.photoNew.progressBar.setMax(100);
			this.photoNew.progressBar.setProgress(0);
			return;
		case 1:
			this.photoNew.progressBar.setProgress(msg.arg1);
			return;
		case 2:
			// The toast text is the prefix string followed directly by SAVE_DIR, with no separator
			// added.
			String sb = new StringBuilder(String.valueOf(RenrenApplication.getInstance().getResources().getString(R.string.photo_saved_to_prefix))).append(PhotoNew.SAVE_DIR).toString();
			Methods.showToast(sb, true);
			this.photoNew.isSaving = false;
			this.photoNew.progressBar.setProgress(100);
			// The bar is filled to 100 first so it shows as full for 100 ms before the posted hide
			// runs.
			this.photoNew.progressLayout.postDelayed(new PhotoNew$42$1(this), 100);
			return;
		case 3:
			this.photoNew.isSaving = false;
			// On failure the layout is hidden at once rather than posted.
			this.photoNew.progressLayout.setVisibility(View.GONE);
			Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.photo_operation_failed), false);
			return;
		case 4:
			this.photoNew.isSaving = false;
			// Message 4 comes from the download thread, so the hide is posted to the view's thread.
			this.photoNew.progressLayout.post(new PhotoNew$42$1(this));
			Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.photo_already_saved), true);
			return;
		// Any other code is ignored.
		default:
			return;
		}
	}
}

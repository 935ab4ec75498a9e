/*
 * Runnable posted by PhotoNew$42 that hides the save progress layout when it runs.
 */
package com.meltavex.mobile.android.photo;

import android.view.View;

class PhotoNew$42$1 implements Runnable {
	private PhotoNew$42 handler;

	PhotoNew$42$1(PhotoNew$42 handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		this.handler.photoNew.progressLayout.setVisibility(View.GONE);
	}
}

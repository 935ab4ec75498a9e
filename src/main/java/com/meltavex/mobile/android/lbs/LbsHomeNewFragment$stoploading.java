/*
 * Runnable that hides the fragment's web progress bar; it does nothing while no bar has been
 * created.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;

class LbsHomeNewFragment$stoploading implements Runnable {

	private LbsHomeNewFragment fragment;

	private LbsHomeNewFragment$stoploading(LbsHomeNewFragment fragment1) {
		fragment = fragment1;
	}

	@Override
	public void run()
	{
		if (fragment.progressBar != null) {
			fragment.progressBar.setVisibility(View.GONE);
		}

	}
}

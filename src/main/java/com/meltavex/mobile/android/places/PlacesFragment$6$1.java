/*
 * UI-thread task that runs after location succeeds and puts the wait text in the error layer,
 * which also hides both counts and the message.
 */
package com.meltavex.mobile.android.places;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;

class PlacesFragment$6$1 implements Runnable {
	private PlacesFragment$6 owner;
	
	PlacesFragment$6$1(PlacesFragment$6 parent) {
		owner = parent;
	}

	@Override
	public void run() {
		owner.owner.showErrorLayout(true, RenrenApplication.getInstance().getResources().getString(R.string.errorlayer_showall_wait));
	}
}

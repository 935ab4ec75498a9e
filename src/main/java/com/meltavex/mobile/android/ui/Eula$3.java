/*
 * Cancel handler for the EULA dialog that finishes the activity, so cancelling acts the same as
 * refusing.
 */
package com.meltavex.mobile.android.ui;

import android.app.Activity;
import android.content.DialogInterface;

final class Eula$3 implements DialogInterface.OnCancelListener {

	private Activity activity;

	Eula$3(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}

}

/*
 * Refuse-button handler for the EULA dialog that finishes the given activity, closing that screen.
 */
package com.meltavex.mobile.android.ui;

import android.app.Activity;
import android.content.DialogInterface;

final class Eula$2 implements DialogInterface.OnClickListener {
	
	private Activity activity;
	Eula$2(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}

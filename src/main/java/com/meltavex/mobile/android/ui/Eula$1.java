/*
 * Accept-button handler for the EULA dialog that stores eula_state as true; commit writes it
 * synchronously, so the flag is saved before the handler returns.
 */
package com.meltavex.mobile.android.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class Eula$1 implements DialogInterface.OnClickListener {
	
	private SharedPreferences preferences;
	Eula$1(SharedPreferences preferences) {
		this.preferences = preferences;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Mark the EULA as accepted.
		SharedPreferences.Editor editor = this.preferences.edit();
		editor.putBoolean("eula_state", true);
		editor.commit();
	}

}

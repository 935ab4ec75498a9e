/*
 * Wraps an AppHolder as a list item, copying its name into the inherited title and resetting the
 * selection.
 */
package com.meltavex.mobile.android.desktop;

import com.meltavex.mobile.android.service.uapp.AppHolder;
import com.meltavex.mobile.android.ui.base.CowItemHolder;

public class AppCowItemHolder extends CowItemHolder {

	public AppHolder appHolder;
	
	public final void setAppHolder(AppHolder appHolder) {
		this.appHolder = appHolder;
		this.title = appHolder.name;
		// Cleared on every rebind, so a reused holder never keeps the previous app's selection.
		selected = false;
	}
	
}

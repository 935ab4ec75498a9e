/*
 * Receives the AppHolder of an app item clicked in DesktopList.
 */
package com.meltavex.mobile.android.desktop;

import com.meltavex.mobile.android.service.uapp.AppHolder;

public interface DesktopList$OnAppItemClickListener {
	public void onAppItemClick(AppHolder appHolder);
}

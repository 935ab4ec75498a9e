/*
 * Runnable posted from the map fragment's confirm button that leaves the map page, picking the
 * back call by the hosting activity's type.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

class PoiMapFragment$1$1 implements Runnable {
	private PoiMapFragment$1 outer;

	PoiMapFragment$1$1(PoiMapFragment$1 listener) {
		this.outer = listener;
	}

	@Override
	public void run() {
		// A DesktopActivity host pops through popFragment. Any other host is cast to
		// TerminalIndependenceActivity, so a host of neither type throws ClassCastException.
		if ((this.outer.fragment.activity instanceof DesktopActivity)) {
			((DesktopActivity)this.outer.fragment.activity).popFragment();
			return;
		}
		((TerminalIndependenceActivity)this.outer.fragment.activity).popBackFragment();
	}
}

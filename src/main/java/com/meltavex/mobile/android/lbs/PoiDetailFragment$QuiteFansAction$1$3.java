/*
 * UI-thread step that leaves the current screen after an OK quit-fans reply. A DesktopActivity
 * host pops its fragment. Any other host is cast to TerminalIndependenceActivity, so it must be
 * that type.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

class PoiDetailFragment$QuiteFansAction$1$3 implements Runnable {



	private PoiDetailFragment$QuiteFansAction$1 parent;



	PoiDetailFragment$QuiteFansAction$1$3(PoiDetailFragment$QuiteFansAction$1 parent) {

		this.parent = parent;

	}



	@Override

	public void run() {

		if (this.parent.action.fragment.activity instanceof DesktopActivity) {

			((DesktopActivity) this.parent.action.fragment.activity).popFragment();

		} else {

			((TerminalIndependenceActivity) this.parent.action.fragment.activity).popBackFragment();

		}

	}



}

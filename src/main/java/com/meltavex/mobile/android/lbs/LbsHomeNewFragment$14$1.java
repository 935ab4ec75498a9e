/*
 * Runnable posted to the UI thread once the page info has been stored; it opens the web popup for
 * the stored url.
 */
package com.meltavex.mobile.android.lbs;

class LbsHomeNewFragment$14$1 implements Runnable {
	private LbsHomeNewFragment$14 outer;
	
	LbsHomeNewFragment$14$1(LbsHomeNewFragment$14 response) {
		outer = response;
	}
	
	@Override
	public void run() {
		outer.fragment.showWebPopup();
	}
}

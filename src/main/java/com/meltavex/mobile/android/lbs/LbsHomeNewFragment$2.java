/*
 * Runnable that shows or hides the list footer according to the flag captured at construction;
 * hideFooterLater posts it with false.
 */
package com.meltavex.mobile.android.lbs;

class LbsHomeNewFragment$2 implements Runnable {
	
private LbsHomeNewFragment fragment;
	
	private boolean showFooter;
	
	LbsHomeNewFragment$2(LbsHomeNewFragment fragment1,boolean showFooter1){
		fragment = fragment1;
		showFooter =showFooter1;
	}

	@Override
	public void run() {
		if (showFooter) {
			fragment.listView.setShowFooter();
		} else {
			fragment.listView.setHideFooter();
		}
	}
}

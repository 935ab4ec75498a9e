/*
 * Runnable posted to the UI thread before the quit-fans reply is examined; its run does nothing.
 */
package com.meltavex.mobile.android.lbs;

class PoiDetailFragment$QuiteFansAction$1$1 implements Runnable {



	private PoiDetailFragment$QuiteFansAction$1 parent;



	PoiDetailFragment$QuiteFansAction$1$1(PoiDetailFragment$QuiteFansAction$1 parent) {

		this.parent = parent;

	}



	@Override

	public void run() {
	}



}
